/*
 * Sends every server call of the app as one POST to a single endpoint and reports each outcome as
 * an in-app broadcast instead of a return value. Each public method builds a fastjson object whose
 * "action" key names the server operation, then adds its arguments. Account-bound calls also add
 * the "user_id" saved in preferences. The serialized text goes under the form key "data" to
 * request, together with a broadcast name. request queues a StringRequest when the network is up,
 * copies the reply's returnData, returnMsg and returnCode into a Result, and broadcasts it under
 * that name; offline, transport and parse failures go through error under the same name, and
 * uploadImage reports the same way for file uploads, so a screen must register a receiver for the
 * exact name before it calls.
 */
package net.eldazo.amwy.tool.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.eldazo.amwy.R;
import net.eldazo.amwy.tool.connect.UploadUtil;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.api.RequestAPI;
import net.eldazo.api.Result;
import net.eldazo.connect.Request;
import net.eldazo.connect.RequestQueue;
import net.eldazo.connect.Response;
import net.eldazo.connect.StringRequest;
import net.eldazo.connect.VolleyError;
import net.eldazo.util.NetUtil;
import net.eldazo.util.PreferenceUtil;

/**
 * Keeps one shared instance. Results leave only through broadcasts, so any number of receivers can
 * listen for one name, and a caller gets nothing back from the method itself.
 */
public class API extends RequestAPI<RequestAction> {

    /**
     * Set by the first getInstance call and never reset in this class, so the context and queue
     * given then are used for every later request.
     */
    private static API mAPI;
    /**
     * Base address, read once when the class initialises from the system property amwy.server,
     * with the built-in host as fallback. Every URL field below is built from it, so changing the
     * property after class load has no effect.
     */
    private static final String standServer = System.getProperty("amwy.server", "https://app.shop.example");
    private static final String testServer = "https://demo.shop.example";
    protected RequestQueue mQueue;
    protected Context mContext;
    /**
     * The one endpoint that every request posts to. The server tells operations apart only by the
     * "action" key inside the data field; login, for example, posts {"action":"login",...} to this
     * same URL.
     */
    protected final String url = standServer + "/Home/App/index";
    public static final String urlHome = standServer;
    public static final String imageUrl =standServer;
    /**
     * Target for uploadImage only, which bypasses request and the url above.
     */
    public final String uploadImageUrl = standServer + "/Home/Upload/index";
    private final String METHOD = "method";
    /**
     * Form field under which each request carries its whole JSON payload. request also reads this
     * key back to decide what to log.
     */
    private final String ARGS = "data";
    private RequestAction mRequestAction;

    /**
     * Passes the shared RequestAction to the base class and keeps the context and queue, which
     * request needs to enqueue calls and uploads and error need to send broadcasts.
     */
    private API(Context context, RequestQueue queue) {
        super(context, queue, RequestAction.getInstance());
        mQueue = queue;
        mContext = context;
        mRequestAction = RequestAction.getInstance();
    }

    /**
     * Lazy creation with no synchronisation: the first caller's context and queue are kept, and
     * later calls return that instance and ignore their own arguments even when they differ.
     */
    public static API getInstance(Context context, RequestQueue queue) {
        if (mAPI == null) {
            mAPI = new API(context, queue);
        }
        return mAPI;
    }

    /**
     * 登陆
     */
    public void login(String userName, String passWord) {
        // The credentials go as plain JSON fields. Because the payload contains the quoted key
        // password, request leaves it out of the log.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "login");
        jsonObject.put("username", userName);
        jsonObject.put("password", passWord);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // Receivers for "Login" get the parsed Result. On failure the same name carries a Result
        // with only returnMsg set.
        request(Request.Method.POST, params, "Login");
    }

    /**
     * 发送验证码
     */
    public void sendCode(String mobile) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "setSMS");
        // The mobile number goes under username, the key that login and register use for the
        // account name.
        jsonObject.put("username", mobile);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Send_Code");
    }

    /**
     * 修改密码
     */
    public void changePass(String mobile, String newPass, String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "pwdEdit");
        jsonObject.put("username", mobile);
        jsonObject.put("password", newPass);
        jsonObject.put("code", code);
        // user_id is read from preferences with null as default. fastjson leaves null-valued keys
        // out of toJSONString by default, so with no stored id the key is absent from the payload
        // rather than sent as null.
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Change_Pass");
    }

    /**
     * 设置密码发送验证码
     */
    public void changePassCode(String mobile) {
        JSONObject jsonObject = new JSONObject();
        // Same shape as sendCode plus the stored userId, under a different server action and
        // broadcast name.
        jsonObject.put("action", "setUserSMS");
        jsonObject.put("username", mobile);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Change_Pass_Code");
    }

    /**
     * 注册
     */
    public void register(String userName, String passWord, String code) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "reg");
        jsonObject.put("username", userName);
        jsonObject.put("password", passWord);
        jsonObject.put("code", code);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // This payload has a password key too, so it is also kept out of the log.
        request(Request.Method.POST, params, "Register");
    }

    /**
     * 我的页面
     */
    public void myPage() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "userDefault");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "My_Page");
    }

    /**
     * 收藏的商品列表
     */
    public void collectGoodsList(int page) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "userCollect");
        // page goes through unchecked, so the caller's numbering (zero- or one-based) reaches the
        // server unchanged.
        jsonObject.put("page", page);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Collect_Goods_List");
    }

    /**
     * 发布的秀列表
     */
    public void postShowList(int page) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "userSpeech");
        jsonObject.put("page", page);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Post_Show_List");
    }

    /**
     * 用户详细
     */
    public void userProfile() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "userDetail");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "User_Profile");
    }

    /**
     * 修改用户信息
     */
    public void updateProfile(String avatar, String nickName, int sex, String birthDay) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "userUpdate");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        // Each text field is put only when non-empty, so passing null or "" for a field means its
        // key is not sent at all.
        if (!TextUtils.isEmpty(avatar))
            jsonObject.put("avatar", avatar);
        if (!TextUtils.isEmpty(nickName))
            jsonObject.put("nickName", nickName);
        // sex uses 0 as "not given". Any other value, negative ones included, is sent.
        if (sex != 0)
            jsonObject.put("sex", sex);
        if (!TextUtils.isEmpty(birthDay))
            jsonObject.put("birthday", birthDay);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Edit_User_Profile");
    }

    /**
     * 上传身份证照片
     */
    public void updateAuth(String front, String verso) {
        JSONObject jsonObject = new JSONObject();
        // Shares the server action and the broadcast name with updateProfile, so a receiver for
        // "Edit_User_Profile" gets the results of both calls and cannot tell them apart by name.
        jsonObject.put("action", "userUpdate");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        if (!TextUtils.isEmpty(front))
            jsonObject.put("idFront", front);
        if (!TextUtils.isEmpty(verso))
            jsonObject.put("idVerso", verso);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Edit_User_Profile");
    }

    /**
     * 城市列表
     */
    public void getCityList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cityList");
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "City_List");
    }

    /**
     * 首页
     */
    public void homePage() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "homePage");
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Home_Page");
    }

    /**
     * 分类列表
     */
    public void getCategory(int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "categoryList");
        jsonObject.put("type", type);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // Only types 0 and 2 are sent, each under its own broadcast name. Any other type builds
        // the payload but sends and broadcasts nothing, so a receiver waiting on this call never
        // fires.
        if (type == 0)
            request(Request.Method.POST, params, "CATEGORY");
        else if (type == 2)
            request(Request.Method.POST, params, "Custom_Category");
    }

    /**
     * 商品列表
     *
     * @param page       页码
     * @param sex        性别
     * @param start      开始价格（-1:所有价格）
     * @param end        结束价格（start=-1 时不传）
     * @param type       产品类型
     * @param brandId    品牌ID（-1 时不传）
     * @param categoryId 分类ID（showType=1 时传，0 时不传）
     * @param showType   列表状态（不为 1 时作为 state 传）
     */
    public void getProductList(int page, int sex, int start, int end, int type, int brandId, int categoryId, int showType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "goodsList");
        // start and end are checked separately, each dropped only when it equals -1. start=100
        // with end=-1 therefore sends only start, and start=-1 with end=500 still sends end.
        if (start != -1)
            jsonObject.put("start", start);
        if (end != -1)
            jsonObject.put("end", end);
        jsonObject.put("type", type);
        if (brandId != -1)
            jsonObject.put("brandId", brandId);
        // A showType other than 1 goes out as state, and categoryId is ignored. With showType 1 no
        // state is sent, and catId goes only when categoryId is non-zero: showType=1 with
        // categoryId=5 gives catId 5, while showType=2 with categoryId=5 gives state 2 and no
        // catId.
        if (showType != 1)
            jsonObject.put("state", showType);
        else {
            if (categoryId != 0)
                jsonObject.put("catId", categoryId);
        }

        // page and sex are always sent, sex 0 included, unlike updateProfile where 0 means absent.
        jsonObject.put("page", page);
        jsonObject.put("sex", sex);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "PRODUCT_LIST");
    }

    /**
     * 品牌列表
     */
    public void getBrandList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "brandList");
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "BRAND_LIST");
    }

    /**
     * 商品详情
     */
    public void goodsDetail(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "goodsDetail");
        jsonObject.put("goodsId", id);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Goods_Detail");
    }

    /**
     * 加入收藏
     */
    public void collectGoods(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "collectUser");
        jsonObject.put("goodsId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Collect_Goods");
    }

    /**
     * 添加到购物车
     */
    public void addGoodsToCart(String id, String start, String end) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addCart");
        jsonObject.put("goodsId", id);
        jsonObject.put("start", start);
        jsonObject.put("end", end);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        // The quantity is fixed at one item per call. Changing it later goes through editCart.
        jsonObject.put("number", 1);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Add_To_Cart");
    }

    /**
     * 购物车列表
     */
    public void cartList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cartList");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Cart_List");
    }

    /**
     * 编辑购物车
     */
    public void editCart(int cartId, int num, String start, String end) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cartEdit");
        jsonObject.put("cartId", cartId);
        // num 0 means "quantity unchanged", so number is left out. The broadcast name chosen below
        // then depends on which time was given.
        if (num != 0)
            jsonObject.put("number", num);
        if (!TextUtils.isEmpty(start))
            jsonObject.put("start", start);
        if (!TextUtils.isEmpty(end))
            jsonObject.put("end", end);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // num != 0 gives Edit_Cart_Num even if times are also sent. num 0 with a non-empty start
        // gives Edit_Cart_Start_Time even if end was also sent. Otherwise the name is
        // Edit_Cart_End_Time, which also covers a call with neither time given.
        if (num == 0) {

            if (!TextUtils.isEmpty(start))
                request(Request.Method.POST, params, "Edit_Cart_Start_Time");
            else
                request(Request.Method.POST, params, "Edit_Cart_End_Time");
        } else
            request(Request.Method.POST, params, "Edit_Cart_Num");
    }

    /**
     * 删除购物车
     */
    public void delCart(List<Integer> cartIds) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "cartDel");
        // JSON.toJSON turns the list into a JSON array, so ids 3 and 7 go out as "cartId":[3,7]
        // rather than as a string.
        jsonObject.put("cartId", JSON.toJSON(cartIds));
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Delete_Cart");
    }

    /**
     * 提交订单
     */
    public void commitOrder(String name, String mobile, String address, List<Integer> cartIds) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "orderAdd");
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("address", address);
        // The cart ids go as the same JSON array form as in delCart; the delivery fields are sent
        // as given, empty strings included.
        jsonObject.put("cartId", JSON.toJSON(cartIds));
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Commit_Order");
    }

    /**
     * 立即预定
     */
    public void quickCommitOrder(String name, String mobile, String address, String goodsId, String start, String end, String note) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "serviceAdd");
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("address", address);
        jsonObject.put("goodsId", goodsId);
        jsonObject.put("start", start);
        // start is always sent, even when empty. end and note are sent only when non-empty.
        if (!TextUtils.isEmpty(end))
            jsonObject.put("end", end);
        if (!TextUtils.isEmpty(note))
            jsonObject.put("note", note);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Quick_Commit_Order");
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "orderDel");
        // The argument is sent under orderNum, the key alipayParams and wechatPayParams use for
        // the order number, not under orderId.
        jsonObject.put("orderNum", orderId);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Cancel_Order");
    }



    /**
     * 视频大秀接口
     */
    public void showVideo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "shows");
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Show_Video");
    }

    /**
     * 视频场次列表
     */
    public void showlist(int videoId, int page) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "speechList");
        // A paged list keyed by videoId; needs no user id.
        jsonObject.put("videoId", videoId);
        jsonObject.put("page", page);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Show_List");
    }

    /**
     * 大秀评论列表
     */
    public void showsCommentList(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "commentList");
        // The show's id travels as speechId here and in the praise, comment and like calls below.
        jsonObject.put("speechId", id);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Show_Comment_List");
    }

    /**
     * 大秀点赞列表
     */
    public void showsPraiseList(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "tsanList");
        jsonObject.put("speechId", id);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Show_Praise_List");
    }

    /**
     * 评论大秀
     */
    public void commentShow(String content, String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "commentAdd");
        jsonObject.put("speechId", id);
        jsonObject.put("content", content);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Comment_Show");
    }

    /**
     * 点赞大秀
     */
    public void praiseShow(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "tsanAdd");
        jsonObject.put("speechId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Praise_Show");
    }

    /**
     * 发表大秀
     */
    public void postShow(String content, String images, int venueId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "speechAdd");
        jsonObject.put("content", content);
        // images goes as one string in whatever format the caller builds, and venueId is sent
        // under the key videoId.
        jsonObject.put("images", images);
        jsonObject.put("videoId", venueId);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Post_Show");
    }

    /**
     * 地址列表
     */
    public void addressList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressList");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Address_List");
    }

    /**
     * 地址详情
     */
    public void addressDetail(int id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressDetail");
        // Here addId is an int, so it serialises as a JSON number. The other address calls pass a
        // String, which serialises quoted.
        jsonObject.put("addId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Address_Detail");
    }

    /**
     * 设置默认地址
     */
    public void setDefaultAddress(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressState");
        jsonObject.put("addId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Set_Default_Address");
    }

    /**
     * 添加地址
     */
    public void addAddress(String name, String mobile, String address, String area, int state) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressAdd");
        jsonObject.put("address", address);
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        // state is passed through as an int, with no check.
        jsonObject.put("state", state);
        jsonObject.put("area", area);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Add_Address");
    }

    /**
     * 更新地址
     */
    public void updateAddress(String id, String name, String mobile, String address, String area, int state) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressEdit");
        jsonObject.put("address", address);
        jsonObject.put("name", name);
        jsonObject.put("mobile", mobile);
        jsonObject.put("addId", id);
        jsonObject.put("state", state);
        jsonObject.put("area", area);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Update_Address");
    }

    /**
     * 删除地址
     */
    public void deleteAddress(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressDel");
        jsonObject.put("addId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Delete_Address");
    }

    /**
     * 获取默认地址
     */
    public void defaultAddress() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addressDft");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());

        request(Request.Method.POST, params, "Default_Address");
    }

    /**
     * 支付宝签名参数
     */
    public void alipayParams(String orderId, String orderNum) {
        JSONObject jsonObject = new JSONObject();
        // Whatever the server puts in returnData is broadcast unread; the receiver of
        // "Alipay_Params" must parse it.
        jsonObject.put("action", "alipayDo");
        jsonObject.put("orderId", orderId);
        jsonObject.put("orderNum", orderNum);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Alipay_Params");
    }

    /**
     * 微信签名参数
     */
    public void wechatPayParams(String orderId, String orderNum) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "wechatPay");
        jsonObject.put("orderId", orderId);
        jsonObject.put("orderNum", orderNum);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "WechatPay_Params");
    }

    /**
     * 检查微信是否支付成功
     */
    public void checkWechatPay(String orderId) {
        JSONObject jsonObject = new JSONObject();
        // Takes only orderId, not the order number that wechatPayParams also sends.
        jsonObject.put("action", "returnWeChatPay");
        jsonObject.put("orderId", orderId);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Check_WechatPay");
    }

    /**
     * 提交定制需求
     */
    public void addCustom(String name, String mobile, String address, String remark, String start, int catId, String people, String estimate) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "needAdd");
        jsonObject.put("mobile", mobile);
        jsonObject.put("address", address);
        jsonObject.put("remark", remark);
        jsonObject.put("start", start);
        // catId is sent as a number, while people and estimate go as strings exactly as given.
        jsonObject.put("catId", catId);
        jsonObject.put("people", people);
        jsonObject.put("name", name);
        jsonObject.put("estimate", estimate);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Add_Custom");
    }

    /**
     * 定制列表 1:已处理，2:未处理
     */
    public void customList(int state) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "needList");
        jsonObject.put("state", state);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // Only states 1 and 2 send a request, each under its own name. Any other state builds the
        // payload but sends and broadcasts nothing.
        if (state == 1)
            request(Request.Method.POST, params, "Custom_Done_List");
        else if (state == 2)
            request(Request.Method.POST, params, "Custom_Not_Done_List");
    }

    /**
     * 定制详情
     */
    public void customDetail(String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "needDetail");
        jsonObject.put("needId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Custom_Detail");
    }

    /**
     * 上传图片
     */
    public void uploadImage(File file, String type, String action) {
        // The file goes under the multipart field "images" to uploadImageUrl, with the extra form
        // field type. The action argument is used only as the broadcast name.
        final String fileKey = "images";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // The listener is installed on this call before uploadFile starts. Its callbacks read
        // action from the enclosing call.
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String message) {
                // Any reply text that contains the substring "Error" takes the failure path.
                // returnMsg is taken from it if it parses as JSON; otherwise the fixed
                // server-error message is broadcast instead.
                if (message.contains("Error")) {
                    try {
                        JSONObject object = JSON.parseObject(message);
                        API.this.error(action, object.getString("returnMsg"));
                    } catch (Exception e) {
                        API.this.error(action,"服务器发生错误");
                    }

                } else {
                    // Other replies are parsed the same way request parses them. Any failure while
                    // parsing or reading fields becomes the fixed parse-error message under the
                    // same action.
                    Result return_result = new Result();
                    try {
                        JSONObject object = JSON.parseObject(message);
                        return_result.returnData = object.getString("returnData");
                        return_result.returnMsg = object.getString("returnMsg");
                        return_result.returnCode = object.getIntValue("returnCode");
                        LogUtil.i("Message", return_result.returnMsg);
                        LogUtil.i("Data", return_result.returnData);
                        Intent intent = new Intent();
                        intent.setAction(action);
                        intent.putExtra("data", return_result);
                        // setPackage limits delivery to receivers inside this app's own package.
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    } catch (Exception e) {
                        API.this.error(action, "json解析异常");
                    }

                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
                // Progress and file size are only logged. No broadcast is sent until onUploadDone.
                LogUtil.i("UpLoad Size", uploadSize);
            }

            @Override
            public void initUpload(int fileSize) {
                LogUtil.i("File Size", fileSize);
            }
        });
        // Unlike request, this path does not check connectivity before starting.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        uploadUtil.uploadFile(file, fileKey, uploadImageUrl, params);
    }

    /**
     * 热门搜索词
     */
    public void hotSearch() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "hotKeys");
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Search_Hot");
    }

    /**
     * 搜索
     */
    public void search(String keys) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "search");
        // keys is sent as given, with no trimming or empty check.
        jsonObject.put("keys", keys);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Search_Result");
    }

    /**
     * 活动详情
     */
    public void actDetail(int city, String id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "activityGoodsList");
        // city is sent as a number and the activity id under actID, with capital ID.
        jsonObject.put("city", city);
        jsonObject.put("actID", id);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Act_Detail");
    }

    /**
     * 收藏视频
     */
    public void collectVideo(int id) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "collectAdd");
        jsonObject.put("videoId", id);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Collect_Video");
    }

    /**
     * 申请开通城市
     */
    public void applyCity(String cityName) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addCity");
        jsonObject.put("city", cityName);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // Receivers match broadcast names as exact strings, including the doubled underscore here
        // and in Feed__Back.
        request(Request.Method.POST, params, "Apply__City");
    }

    /**
     * 意见反馈
     */
    public void feedback(String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "opinion");
        jsonObject.put("content", content);
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        request(Request.Method.POST, params, "Feed__Back");
    }

    /**
     * 订单列表
     *
     * @param state 0,所有，1，未支付，2，未取货，3，已取货，4，已归还，5，未入住，6，已入住
     */
    public void orderList(int state) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "orderList");
        jsonObject.put("userId", PreferenceUtil.getString("user_id", null));
        // State 0 sends no state key, which the Javadoc lists as all orders; positive states are
        // sent as is.
        if (state > 0)
            jsonObject.put("state", state);
        Map<String, String> params = new HashMap<>();
        params.put(ARGS, jsonObject.toJSONString());
        // Each state from 0 to 6 has its own broadcast name, so a receiver for one order tab does
        // not get another tab's results. Any other value, such as 7 or -1, sends nothing and
        // broadcasts nothing.
        switch (state) {
            case 0:
                request(Request.Method.POST, params, "Order_List");
                break;
            case 1:
                request(Request.Method.POST, params, "Order_List_No_Pay");
                break;
            case 2:
                request(Request.Method.POST, params, "Order_List_No_Receive");
                break;
            case 3:
                request(Request.Method.POST, params, "Order_List_Have_Receive");
                break;
            case 4:
                request(Request.Method.POST, params, "Order_List_Have_Return");
                break;
            case 5:
                request(Request.Method.POST, params, "Order_List_No_Service");
                break;
            case 6:
                request(Request.Method.POST, params, "Order_List_Have_Service");
                break;
        }
    }

    /**
     * 请求方法
     *
     * @param method 请求类型: Post Get
     * @param action 动作
     * @param params 参数
     */
    private void request(int method, Map<String, String> params, final String action) {
        LogUtil.i("Url", url);
        // The payload is read back only for logging. The check below looks for the quoted key text
        // "password", so the login, register and changePass payloads are not logged.
        String args = params.get(ARGS);
        // 含密码的参数不写入日志
        if (args == null || !args.contains("\"password\""))
            LogUtil.i("Args", args);
        // Without a connection nothing is queued. The network_error string is broadcast at once
        // under the same name, so receivers handle offline and server failures on one path.
        if (NetUtil.isNetworkAvailable(mContext)) {
            StringRequest request = new StringRequest(method, url, params, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // returnData is kept as raw text, and each receiver parses it for its own
                    // shape. getIntValue yields 0 when returnCode is missing.
                    Result result = new Result();
                    try {
                        JSONObject object = JSON.parseObject(response);
                        result.returnData = object.getString("returnData");
                        result.returnMsg = object.getString("returnMsg");
                        result.returnCode = object.getIntValue("returnCode");
                        LogUtil.i("Message", result.returnMsg);
                        LogUtil.i("Data", result.returnData);
                        Intent intent = new Intent();
                        intent.setAction(action);
                        intent.putExtra("data", result);
                        intent.setPackage(mContext.getPackageName());
                        mContext.sendBroadcast(intent);
                    } catch (Exception e) {
                        API.this.error(action, "json解析异常");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The transport error's message is both logged and used as returnMsg for the
                    // receiver.
                    LogUtil.i("Error", error.errorMsg());
                    API.this.error(action,error.errorMsg());
                }
            });
            // The request is only enqueued here. The method returns before any reply, and the
            // listeners above run later.
            mQueue.add(request);
        } else {
            LogUtil.i("Error", mContext.getString(R.string.network_error));
            error(action,mContext.getString(R.string.network_error));
        }
    }

    /**
     * Builds a Result with only returnMsg set, so receivers must not expect returnData on
     * failures. It uses the same action and "data" extra as success, so one receiver handles both.
     */
    private void error(String action, String msg) {
        Result result = new Result();
        Intent intent = new Intent();
        result.returnMsg = msg;
        intent.setAction(action);
        intent.putExtra("data", result);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
