/*
 * Provides a quantity picker with minus and plus buttons around a number. A tap moves buyNum
 * within minNum and maxNum, updates the text and icons, and reports the change to
 * OnCountChangeListener. A tap on the number asks OnDialogShowListener to show a dialog. Callers
 * must set the range with setInitData and set a change listener before the buttons are used,
 * because the listener is called without a null check.
 */
package net.eldazo.amwy.tool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.eldazo.amwy.R;

public class CountView extends RelativeLayout implements View.OnClickListener {

    private ImageView delCountBtn, addCountBtn;
    private TextView countTv;
    private OnCountChangeListener mOnCountChangeListener;
    private OnDialogShowListener mOnDialogShowListener;
    /**
     * Stays 0 until setInitData runs, so until then the plus button only shows the limit toast.
     */
    private int maxNum;
    private int minNum = 1;//默认最小1
    private int buyNum;
    private Context mContext;
    /**
     * Set through setClickable. When it is false, taps on plus and minus leave the count
     * unchanged.
     */
    private boolean isClick = true ;

    public CountView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_count_view, this);
        setUpView();
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_count_view, this);
        setUpView();
    }

    /**
     * Does not refresh the button icons, which change only after the first add or delete.
     */
    public void setInitData(int num, int allNum) {
        buyNum = num;
        maxNum = allNum ;
        countTv.setText(buyNum + "");
    }

    public void setInitData(int num, int allNum,int minNum) {
        buyNum = num;
        maxNum = allNum ;
        this.minNum = minNum ;
        countTv.setText(buyNum + "");
    }

    private void setUpView() {
        delCountBtn = (ImageView) findViewById(R.id.count_del_iv);
        countTv = (TextView) findViewById(R.id.count_tv);
        addCountBtn = (ImageView) findViewById(R.id.count_add_iv);
        delCountBtn.setOnClickListener(this);
        addCountBtn.setOnClickListener(this);
        countTv.setOnClickListener(this);
    }

    public void setOnCountChangeListener(OnCountChangeListener l) {
        this.mOnCountChangeListener = l;
    }

    public void setOnDialogShowListener(OnDialogShowListener l) {
        this.mOnDialogShowListener = l;
    }

    /**
     * Attaches the listener to the whole layout; the three children keep this view as their own
     * listener.
     */
    public void setOnClick(OnClickListener onClick){
        setOnClickListener(onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_add_iv:
                addCount();
                break;
            case R.id.count_del_iv:
                delCount();
                break;
            case R.id.count_tv:
                if (mOnDialogShowListener != null) {
                    mOnDialogShowListener.show();
                }
                break;
        }
    }

    @Override
    public void setClickable(boolean isClick) {
        this.isClick = isClick;
    }

    private void addCount() {
        // At the limit it only shows a toast. Below the limit the increment also needs isClick.
        // For example, buyNum 4 with maxNum 5 rises to 5 and greys the plus icon.
        if (buyNum >= maxNum) {
            Toast.makeText(mContext, "数量已达上限啦", Toast.LENGTH_SHORT).show();
        } else {
            if(isClick){
                buyNum++;
                countTv.setText(buyNum + "");
                mOnCountChangeListener.onAdd();
                setStatus();
            }
        }
    }

    private void delCount() {
        // Needs both a count above the minimum and isClick. If either fails, including when clicks
        // are disabled, the minimum toast is shown.
        if (buyNum > minNum && isClick) {
            buyNum--;
            countTv.setText(buyNum + "");
            mOnCountChangeListener.onDel();
            setStatus();
        } else {
            Toast.makeText(mContext, "最小购买量为"+minNum, Toast.LENGTH_SHORT).show();
        }
    }

    public int getNum(){
        return buyNum;
    }

    private void setStatus() {
        if (buyNum >= maxNum) {
            addCountBtn.setImageResource(R.mipmap.ic_count_add_unable);
        } else {
            addCountBtn.setImageResource(R.mipmap.ic_count_add_enable);
        }

        // The minus icon turns grey at 1 or below, whatever minNum is.
        if (buyNum <= 1) {
            delCountBtn.setImageResource(R.mipmap.ic_count_del_unable);
        } else {
            delCountBtn.setImageResource(R.mipmap.ic_count_del_enable);
        }
    }

    /**
     * Sets the count without range checks, icon updates or listener calls.
     */
    public void setCountNum(int num) {
        countTv.setText(num + "");
        buyNum = num;
    }


    public interface OnCountChangeListener {
        public void onAdd();
        public void onDel();
    }

    public interface OnDialogShowListener {
        public void show();
    }

}
