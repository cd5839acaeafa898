/*
 * Lazily created singleton extending Request that exposes string constants, each set to the same
 * text as its own field name. getInstance creates the instance on its first call and returns that
 * same object afterwards. The private constructor keeps other code from making more instances.
 */
package net.eldazo.amwy.tool.api;

import net.eldazo.api.Request;

public class RequestAction extends Request {

    /**
     * Holds the single instance; it stays null until the first getInstance call.
     */
    private static RequestAction mRequestAction;

    /**
     * The first call constructs the instance, and every later call returns that same object.
     */
    public static RequestAction getInstance() {
        if (mRequestAction == null)
            mRequestAction = new RequestAction();
        return mRequestAction;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private RequestAction() {
    }

    /**
     * These are instance fields rather than static ones, so callers reach them through the
     * singleton, e.g. getInstance().Login. Each value equals its field name, which keeps the text
     * easy to match against the constant that produced it.
     */
    public final String Login = "Login";
    public final String Register = "Register";
    public final String Send_Code = "Send_Code";
    public final String Change_Pass = "Change_Pass";
    public final String Change_Pass_Code = "Change_Pass_Code";

    public final String My_Page = "My_Page";
    public final String Collect_Goods_List = "Collect_Goods_List";
    public final String Post_Show_List = "Post_Show_List";
    public final String User_Profile = "User_Profile";
    public final String Edit_User_Profile = "Edit_User_Profile";


    /**
     * CATEGORY, PRODUCT_LIST and BRAND_LIST are upper case while their neighbours are mixed case;
     * values match names exactly, so any comparison against them must use the same case.
     */
    public final String CATEGORY = "CATEGORY";
    public final String Custom_Category = "Custom_Category";
    public final String PRODUCT_LIST = "PRODUCT_LIST";
    public final String BRAND_LIST = "BRAND_LIST";
    public final String City_List = "City_List";

    public final String Goods_Detail = "Goods_Detail";
    public final String Collect_Goods = "Collect_Goods";
    public final String Add_To_Cart = "Add_To_Cart";

    public final String Cart_List = "Cart_List";
    public final String Edit_Cart_Start_Time = "Edit_Cart_Start_Time";
    public final String Edit_Cart_End_Time = "Edit_Cart_End_Time";
    public final String Edit_Cart_Num = "Edit_Cart_Num";
    public final String Delete_Cart = "Delete_Cart";

    public final String Commit_Order = "Commit_Order";
    public final String Quick_Commit_Order = "Quick_Commit_Order";

    public final String Show_Video = "Show_Video";
    public final String Collect_Video = "Collect_Video";
    public final String Show_List = "Show_List";
    public final String Show_Comment_List = "Show_Comment_List";
    public final String Show_Praise_List = "Show_Praise_List";
    public final String Comment_Show = "Comment_Show";
    public final String Praise_Show = "Praise_Show";
    public final String Post_Show = "Post_Show";

    public final String Order_List = "Order_List";
    public final String Order_List_No_Pay = "Order_List_No_Pay";
    public final String Order_List_No_Receive = "Order_List_No_Receive";
    public final String Order_List_Have_Receive = "Order_List_Have_Receive";
    public final String Order_List_Have_Return = "Order_List_Have_Return";
    public final String Order_List_No_Service = "Order_List_No_Service";
    public final String Order_List_Have_Service = "Order_List_Have_Service";
    public final String Cancel_Order = "Cancel_Order";

    public final String Address_List = "Address_List";
    public final String Address_Detail = "Address_Detail";
    public final String Delete_Address = "Delete_Address";
    public final String Update_Address = "Update_Address";
    public final String Add_Address = "Add_Address";
    public final String Set_Default_Address = "Set_Default_Address";
    public final String Default_Address = "Default_Address";

    public final String Add_Custom = "Add_Custom";
    public final String Custom_Done_List = "Custom_Done_List";
    public final String Custom_Not_Done_List = "Custom_Not_Done_List";
    public final String Custom_Detail = "Custom_Detail";

    /**
     * Apply__City and Feed__Back use a double underscore in both name and value.
     */
    public final String Apply__City = "Apply__City";
    public final String Feed__Back = "Feed__Back";

    public final String Alipay_Params = "Alipay_Params";
    public final String WechatPay_Params = "WechatPay_Params";
    public final String Check_WechatPay = "Check_WechatPay";

    public final String Image_Avatar = "Image_Avatar";
    public final String Image_Show = "Image_Show";
    public final String Image_Id_Card_Front = "Image_Id_Card_Front";
    public final String Image_Id_Card_Back = "Image_Id_Card_Back";

    public final String FILTER_PROPERTY = "FILTER_PROPERTY";
    public final String Notify_Cart_Adapter = "Notify_Cart_Adapter";
    public final String Notify_Address_List = "Notify_Address_List";
    public final String Notify_Profile = "Notify_Profile";

    public final String Search_Hot = "Search_Hot";
    public final String Search_Result = "Search_Result";

    /**
     * Values must stay distinct across the class, since two constants with the same text could not
     * be told apart by anything comparing against them.
     */
    public final String Refresh_City = "Refresh_City";
    public final String Act_Detail = "Act_Detail";
    public final String Home_Page = "Home_Page";
    public final String Stop_Play_Video = "Stop_Play_Video";
    /**
     * A new tag added here should keep the same pattern: a final String whose value equals its
     * field name.
     */
    public final String Notify_My_Fragment = "Notify_My_Fragment" ;
    public final String Notify_Order_Update = "Notify_Order_Update";
}
