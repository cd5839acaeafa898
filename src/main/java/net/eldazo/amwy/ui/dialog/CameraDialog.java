/*
 * Bottom-anchored dialog offering camera, galley and cancel choices; the first two are forwarded
 * to a caller-supplied ItemClickListener, while cancel just dismisses.
 */
package net.eldazo.amwy.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.eldazo.BaseActivity;
import net.eldazo.BaseDialog;
import net.eldazo.amwy.R;
import net.eldazo.common.IOC;

public class CameraDialog extends BaseDialog {
	
	@IOC(id=R.id.camera)
	private TextView mCamera;
	@IOC(id=R.id.galley)
	private TextView mGalley;
	@IOC(id=R.id.cancel)
	private TextView mCancel;

	public CameraDialog(BaseActivity context) {
		super(context, R.style.Dialog_Share);
	}

	@Override
	protected void trySetupData() {
		// Gravity BOTTOM pins the dialog window to the bottom edge of the screen.
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

		mCamera.setOnClickListener(this);
		mGalley.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.dialog_camera;
	}

	@Override
	public void onClick(View v) {
		// Camera and galley only notify the listener and leave the dialog open, so the listener
		// set through setItemClickListener decides when to dismiss it.
		switch (v.getId()) {
			case R.id.camera:
				mItemClickListener.onCamera();
				break;
			case R.id.galley:
				mItemClickListener.onGalley();
				break;
			case R.id.cancel:
				dismiss();
				break;
		}
		
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}
	
	private ItemClickListener mItemClickListener;
	
	public interface ItemClickListener {
		public void onCamera();
		public void onGalley();
	}
	
}
