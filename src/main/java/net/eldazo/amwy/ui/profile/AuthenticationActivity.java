/*
 * Lets the user photograph or pick images of the front and back of an ID card, uploads each one,
 * and saves both returned paths to the profile. Tapping a card button sets chooseType, and
 * chooseType decides which request code the camera or gallery intent is started with. In
 * onActivityResult the request code picks the upload action. onReceive matches that action, stores
 * the returned path in mProfile.idFront or idVerso and shows it in the matching preview. Saving
 * needs both paths, and a successful save broadcasts Notify_Profile.
 */
package net.eldazo.amwy.ui.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.temp.Profile;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.AmwyFileUtil;
import net.eldazo.amwy.ui.dialog.CameraDialog;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

public class AuthenticationActivity extends BaseActivity<Amwy, RequestAction> implements CameraDialog.ItemClickListener {

	/**
	 * Each request code encodes both the image source and the card side, so onActivityResult
	 * learns both from one int: 1 and 2 are camera results, 3 and 4 are gallery results.
	 */
	private static final int PHOTO_REQUEST_TAKE_PHOTO_FRONT = 1;
	private static final int PHOTO_REQUEST_TAKE_PHOTO_BACK = 2;
	private static final int PHOTO_REQUEST_GALLERY_FRONT = 3;
	private static final int PHOTO_REQUEST_GALLERY_BACK = 4;
	@IOC(id = R.id.title_back)
	private RelativeLayout mTitleBack;
	@IOC(id = R.id.title_text)
	private TextView mTitleText;
	@IOC(id = R.id.other_text)
	private TextView mTitleOther;
	@IOC(id = R.id.card_positive)
	private TextView mCardPositive;
	@IOC(id = R.id.card_back)
	private TextView mCardBack;
	@IOC(id = R.id.card_positive_sd)
	private SimpleDraweeView positiveSd;
	@IOC(id = R.id.card_back_sd)
	private SimpleDraweeView backSd;
	private CameraDialog mCameraDialog;
	/**
	 * Holds idFront and idVerso, the server paths that the save button sends; they are filled from
	 * the launching intent or from successful uploads.
	 */
	private Profile mProfile;
	private ProgressDialog mDialog;
	/**
	 * Any value other than 1 makes cameraPic and choosePic use the back-side request codes.
	 */
	private int chooseType = 1; //1:正面照, 2:反面照
	private ProgressDialog mProgressDialog;
	/** 需要上传的图片文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_authentication;
	}
	
	@Override
	protected void trySetupData() {
		mTitleText.setText("身份认证");
		mTitleOther.setText(R.string.save);
		// With no "profile" extra, a blank Profile keeps later reads of idFront and idVerso from
		// dereferencing null; only a passed-in profile can have previews to show.
		mProfile = getIntent().getParcelableExtra("profile");
		if(mProfile == null){
			mProfile = new Profile();
		}else{
			updateImageUi();
		}
		// These are the actions onReceive compares against to tell upload replies from save
		// replies.
		addAction(request.Image_Id_Card_Front,request.Image_Id_Card_Back, request.Edit_User_Profile, request.Notify_Profile);
		mTitleBack.setOnClickListener(this);
		mTitleOther.setOnClickListener(this);
		mCardPositive.setOnClickListener(this);
		mCardBack.setOnClickListener(this);
		mCameraDialog = new CameraDialog(this);
		// The dialog reports the user's choice back through onCamera or onGalley.
		mCameraDialog.setItemClickListener(this);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在上传...");
	}
	private void updateImageUi(){
		// Stored paths are relative, so the image host prefix is concatenated before loading; an
		// empty or null path leaves that preview untouched.
		if(!TextUtils.isEmpty(mProfile.idFront)){
			ImageUitl.load("http://app.shop.example".concat(mProfile.idFront), positiveSd);
		}
		if(!TextUtils.isEmpty(mProfile.idVerso)){
			ImageUitl.load("http://app.shop.example".concat(mProfile.idVerso), backSd);
		}
	}
	@Override
	protected String key() {
		return AuthenticationActivity.class.getSimpleName();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_positive://身份证正面照
			// chooseType must be set before the dialog opens, because the camera and gallery
			// launchers read it when choosing the request code.
			chooseType = 1;
			mCameraDialog.show();
			break;
		case R.id.card_back://身份证背面照
			chooseType = 2;
			mCameraDialog.show();
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.other_text:
			// The paths are only set by a successful upload or by the incoming profile, so a save
			// always carries two server paths.
			if (TextUtils.isEmpty(mProfile.idFront)) {
				Tips("请选择身份证正面图片！");
			}else if (TextUtils.isEmpty(mProfile.idVerso)) {
				Tips("请选择身份证反面图片！");
			}else {
				// The upload dialog reuses this object, so after a save attempt, later uploads
				// also show the saving message.
				mProgressDialog.setMessage("正在保存...");
				mProgressDialog.show();
				mBode.api.updateAuth(mProfile.idFront, mProfile.idVerso);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onCamera() {
		cameraPic();
		mCameraDialog.dismiss();
	}
	@Override
	public void onGalley() {
		choosePic();
		mCameraDialog.dismiss();
	}
	/** 同相册选择 */
	public void choosePic(){
		// The picked image comes back as a content Uri in data.getData().
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
		if(chooseType==1){
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_FRONT);
		}else{
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY_BACK);
		}
	}
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/** 同照相机拍照 */
	public void cameraPic(){
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		// EXTRA_OUTPUT makes the camera write the full image to tempFile, so the returned data
		// Intent is not read for camera results.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		if(chooseType == 1){
			startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKE_PHOTO_FRONT);
		}else{
			startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKE_PHOTO_BACK);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			File f = null;
			// Gallery results are recognised by a non-null data Intent, whose Uri is turned into a
			// file path before upload.
			if((requestCode == PHOTO_REQUEST_GALLERY_FRONT || requestCode == PHOTO_REQUEST_GALLERY_BACK) && data != null){
				Uri uri = data.getData();
				String filePath =  AmwyFileUtil.picUriToFilePath(uri, this);
				f = new File(filePath);
				// The dialog is dismissed in onReceive when either image action replies.
				mProgressDialog.show();
				if(requestCode == PHOTO_REQUEST_GALLERY_FRONT){
					// The third argument is the action the reply is broadcast under, which is how
					// onReceive tells front from back.
					mBode.api.uploadImage(f, "idCard", request.Image_Id_Card_Front);
				}else{
					mBode.api.uploadImage(f, "idCard", request.Image_Id_Card_Back);
				}
			}
			// A cancelled capture leaves the earlier photo at tempFile, so only RESULT_OK uploads it.
			if((requestCode == PHOTO_REQUEST_TAKE_PHOTO_FRONT || requestCode == PHOTO_REQUEST_TAKE_PHOTO_BACK) && resultCode == RESULT_OK){
				f = tempFile;
				mProgressDialog.show();
				if(requestCode == PHOTO_REQUEST_TAKE_PHOTO_FRONT){
					mBode.api.uploadImage(f, "idCard", request.Image_Id_Card_Front);
				}else{
					mBode.api.uploadImage(f, "idCard", request.Image_Id_Card_Back);
				}
			}
			// super.onActivityResult is reached only when a chosen file exists or when an
			// exception was caught.
			if(f == null){
				return;
			}
			if(!f.exists()){
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onReceive(Intent intent) {
		// In every handler here, returnCode 1 means success and returnMsg holds the text to show.
		Result aResult = intent.getParcelableExtra("data");
		if(request.Image_Id_Card_Front.equals(intent.getAction())||request.Image_Id_Card_Back.equals(intent.getAction())){
			mProgressDialog.dismiss();
			if(aResult.returnCode == 1){
				// returnData is a JSON object whose "imagesUrl" is the relative path, stored and
				// previewed with the same host prefix as updateImageUi.
				JSONObject mData = JSON.parseObject(aResult.returnData);
				if(request.Image_Id_Card_Front.equals(intent.getAction())){
					mProfile.idFront = mData.getString("imagesUrl");
					ImageUitl.load("http://app.shop.example".concat(mProfile.idFront), positiveSd);
				}else{
					mProfile.idVerso = mData.getString("imagesUrl");
					ImageUitl.load("http://app.shop.example".concat(mProfile.idVerso), backSd);
				}
			}else{
				Tips(aResult.returnMsg);
			}
		}else if(request.Edit_User_Profile.equals(intent.getAction())){
			if(aResult.returnCode == 1){
				mProgressDialog.dismiss();
				Tips(aResult.returnMsg);
				if(aResult.returnCode == 1){
					Intent ok = new Intent();
					ok.setAction(request.Notify_Profile);
					// Other screens that listen for Notify_Profile can reload the profile after
					// the save.
					sendBroadcast(ok);// 发广播通知刷新数据
				}
			}else{
				mProgressDialog.dismiss();
				Tips(aResult.returnMsg);
			}
		}
	}
}
