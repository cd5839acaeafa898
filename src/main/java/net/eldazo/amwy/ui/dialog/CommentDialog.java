/*
 * Bottom-anchored comment input whose commit icon calls ItemClickListener.onPost; the listener
 * then pulls the typed text through getInputComment.
 */
package net.eldazo.amwy.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import net.eldazo.BaseActivity;
import net.eldazo.BaseDialog;
import net.eldazo.amwy.R;
import net.eldazo.common.IOC;

public class CommentDialog extends BaseDialog {

	@IOC(id = R.id.reply_commit)
	private ImageView replyCommit;

	@IOC(id = R.id.reply_content)
	private EditText replyContent;

	public CommentDialog(BaseActivity context) {
		super(context, R.style.Dialog_Share);
	}

	@Override
	protected void trySetupData() {
		// Gravity BOTTOM places the window at the screen's lower edge.
		Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);

		replyCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reply_commit:
				// The dialog neither dismisses nor clears the EditText here, leaving both to the
				// listener.
				mItemClickListener.onPost();
			break;
		}
	}


	@Override
	protected int getLayoutResouce() {
		return R.layout.dialog_input_comment;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;
	}

	/**
	 * Returns the current EditText contents, an empty string when nothing was typed.
	 */
	public String getInputComment(){
		return replyContent.getText().toString();
	}

	private ItemClickListener mItemClickListener;

	public interface ItemClickListener {
		public void onPost();
	}
	
}
