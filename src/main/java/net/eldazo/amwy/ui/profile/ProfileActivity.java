/*
 * Shows and edits the current user's profile; it requests the profile during setup, and server
 * replies come back as intents to onReceive, which fills the avatar, name, sex and birthday views.
 * The name, sex and account-auth rows open other screens and pass the loaded Profile along. The
 * birthday row sends the picked date straight to updateProfile. The avatar row opens CameraDialog;
 * the camera or gallery image is shown at once and uploaded, and the returned image URL is then
 * saved with updateProfile. A successful edit broadcasts Notify_My_Fragment, and a Notify_Profile
 * intent reloads the profile.
 */
package net.eldazo.amwy.ui.profile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TableRow;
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
import net.eldazo.amwy.tool.helper.DialogHelper;
import net.eldazo.amwy.tool.util.AmwyFileUtil;
import net.eldazo.amwy.tool.util.AmwyStringUtil;
import net.eldazo.amwy.ui.dialog.CameraDialog;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ImageUitl;

public class ProfileActivity extends BaseActivity<Amwy, RequestAction> implements CameraDialog.ItemClickListener {

	// 用户头像
	@IOC(id = R.id.profile_avatar)
	private RelativeLayout avatarClick;
	@IOC(id = R.id.profile_avatar_iv)
	private SimpleDraweeView avatarIv;
	// 现实姓名
	@IOC(id = R.id.profile_username)
	private TableRow nameClick;
	@IOC(id = R.id.profile_name_text)
	private TextView nameTv;
	// 性别
	@IOC(id = R.id.profile_sex)
	private TableRow sexClick;
	@IOC(id = R.id.profile_sex_text)
	private TextView sexTv;
	// 出生年月
	@IOC(id = R.id.profile_birth)
	private TableRow birthClick;
	@IOC(id = R.id.profile_birth_text)
	private TextView birthTv;
	// 账户认证
	@IOC(id = R.id.manage_authentication)
	private TableRow manageAuth;
	@IOC(id = R.id.title_back)
	private RelativeLayout mTitleBack;
	@IOC(id = R.id.title_text)
	private TextView mTitleText;

	private static final int PHOTO_REQUEST_TAKE_PHOTO = 1; // 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
	/**
	 * Built when the activity object is constructed, so its timestamped name is fixed once per
	 * instance and every camera capture on this screen writes to the same path.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	private CameraDialog mCameraDialog;

	private Profile mProfile;

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_profile;
	}

	@Override
	protected String key() {
		return ProfileActivity.class.getSimpleName();
	}

	@Override
	protected void trySetupData() {
		mTitleText.setText(R.string.my_account);
		mCameraDialog = new CameraDialog(this);
		// These are the four actions onReceive tells apart; a reply under any other action falls
		// through every branch.
		addAction(request.Image_Avatar, request.User_Profile,
				request.Edit_User_Profile, request.Notify_Profile);
		mTitleBack.setOnClickListener(this);
		avatarClick.setOnClickListener(this);
		nameClick.setOnClickListener(this);
		sexClick.setOnClickListener(this);
		birthClick.setOnClickListener(this);
		manageAuth.setOnClickListener(this);
		mCameraDialog.setItemClickListener(this);
		// Must exist before onActivityResult or onReceive runs, since both call show or dismiss on
		// it without a null check.
		mDialog = new ProgressDialog(this);
		mDialog.setMessage("正在修改头像...");
		// Starts the first load; the reply is handled in the User_Profile branch of onReceive.
		mBode.api.userProfile();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.profile_avatar:
			mCameraDialog.show();
			break;
		case R.id.profile_username:
			// mProfile stays null until a User_Profile reply succeeds, so a tap before that passes
			// a null extra.
			intent.putExtra("profile", mProfile);
			// 跳转到修改姓名
			ToActivity(intent, EditNameActivity.class, false);
			break;
		case R.id.profile_sex:
			intent.putExtra("profile", mProfile);
			// 跳转到修改性别
			ToActivity(intent, EditSexActivity.class, false);
			break;
		case R.id.profile_birth:
			showDateDialog();
			break;
		case R.id.manage_authentication:
			intent.putExtra("profile", mProfile);
			ToActivity(intent, AuthenticationActivity.class, false);
			break;
		}
	}

	private void showDateDialog() {
		DialogHelper.showDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1: a March pick arrives as
						// monthOfYear 2 and is written as 3.
						StringBuilder mBuilder = new StringBuilder();
						mBuilder.append(year).append("-")
								.append(AmwyStringUtil.AddZero(monthOfYear + 1))
								.append("-")
								.append(AmwyStringUtil.AddZero(dayOfMonth));
						birthTv.setText(mBuilder.toString());
						// 上传修改信息
						mBode.api.updateProfile(null, null, 0,
								mBuilder.toString());
					}
				}, "", "yyyy-MM-dd");
	}

	@Override
	public void onCamera() {
		carmerPic();
		mCameraDialog.dismiss();
	}

	@Override
	public void onGalley() {
		choosePic();
		mCameraDialog.dismiss();
	}

	public void choosePic() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// The quotes make IMG a literal, giving names of the form IMG_ plus date_time plus .jpg.
		return dateFormat.format(date) + ".jpg";
	}

	public void carmerPic() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the photo to tempFile, so onActivityResult reads
		// that file rather than the returned intent.
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(cameraintent, PHOTO_REQUEST_TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			File file = null;
			// The gallery branch checks only that data is present, not resultCode.
			if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
				Uri uri = data.getData();
				file = new File(AmwyFileUtil.picUriToFilePath(uri, this));
				Uri uriForDisplay = Uri.fromFile(file);
				ImageUitl.load(uriForDisplay.toString(), avatarIv);

			} else if (requestCode == PHOTO_REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
				// A cancelled capture leaves an earlier photo at tempFile, so only RESULT_OK gets
				// here; the exists() check below keeps a missing file from being uploaded.
				file = tempFile;
				Uri uri = Uri.fromFile(file);
				ImageUitl.load(uri.toString(), avatarIv);
			}
			// Upload runs only when a readable file was produced; the progress dialog is dismissed
			// later, when the upload fails or the Edit_User_Profile broadcast arrives.
			if (file != null && file.exists()) {
				mDialog.show();
				mBode.api.uploadImage(file, "avatar", request.Image_Avatar);
			}
		} catch (Exception e) {
			// Any failure, such as a URI that cannot be turned into a path, is only printed, and
			// the result is still passed to super.
			e.printStackTrace();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onReceive(Intent intent) {
		Result result = intent.getParcelableExtra("data");
		if (request.Image_Avatar.equals(intent.getAction())) {
			// A returnCode of 1 counts as success here and in the other branches. On success the
			// progress dialog stays up through the follow-up updateProfile call and is dismissed
			// only when its Edit_User_Profile reply arrives.
			if (result.returnCode == 1) {
				JSONObject mData = JSON.parseObject(result.returnData);
				mBode.api.updateProfile(mData.getString("imagesUrl"), null, 0,
						null);
			} else {
				mDialog.dismiss();
				Tips(result.returnMsg);
			}
		} else if (request.User_Profile.equals(intent.getAction())) {
			if (result.returnCode == 1) {
				// A null parse result leaves the views as they were.
				mProfile = JSON.parseObject(result.returnData, Profile.class);
				if (mProfile != null) {
					updateProfileUI();
				}
			} else {
				Tips(result.returnMsg);
			}
		} else if (request.Edit_User_Profile.equals(intent.getAction())) {
			// Dismissed for every edit reply, including birthday edits, which never showed the
			// dialog.
			mDialog.dismiss();
			Tips(result.returnMsg);
			if (result.returnCode == 1) {
				notifyMyFragment();
			}
		} else if (request.Notify_Profile.equals(intent.getAction())) {
			// 通知更新ui
			mBode.api.userProfile();
		}
	}

	// 将用户信息显示到界面上
	private void updateProfileUI() {
		// The server gives a path that is appended to a fixed host prefix; an empty value keeps
		// whatever image is already shown.
		if (!TextUtils.isEmpty(mProfile.avatar)) {
			ImageUitl.load("http://app.sample.example".concat(mProfile.avatar), avatarIv);
		}
		nameTv.setText(mProfile.nickName);
		birthTv.setText(mProfile.birthday);
		setSexName(mProfile.sex);
	}

	private ProgressDialog mDialog;

	// 设置性别
	private void setSexName(int sexCode) {
		// Sex codes: 1 is male, 2 is female, and any other value clears the label.
		if (sexCode == 1) {
			sexTv.setText(R.string.male);
		} else if (sexCode == 2) {
			sexTv.setText(R.string.female);
		} else {
			sexTv.setText("");
		}
	}

	// 发送广播给我的Fragment，要求刷新ui
	private void notifyMyFragment() {
		Intent intent = new Intent();
		intent.setAction(request.Notify_My_Fragment);
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mCameraDialog.isShowing()) {
			mCameraDialog.dismiss();
		}
	}
}
