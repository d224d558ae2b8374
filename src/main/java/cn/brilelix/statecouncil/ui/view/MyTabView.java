package cn.brilelix.statecouncil.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Bottom tab bar: reports the checked tab's id to its listener.
 */
public class MyTabView extends RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int id);
    }

    private OnCheckedChangeListener mListener;
    private int mLastId = -1;

    public MyTabView(Context context) {
        super(context);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
        super.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup.check() reports the same id twice; -1 is a cleared check, not a tab
                if (checkedId != mLastId) {
                    mLastId = checkedId;
                    if (checkedId != -1 && mListener != null) {
                        mListener.onCheckedChanged(checkedId);
                    }
                }
            }
        });
    }

    /**
     * Checks the tab; the listener hears of it even when it was already checked.
     */
    public void setOnChecked(int id) {
        if (getCheckedRadioButtonId() == id) {
            if (mListener != null) {
                mListener.onCheckedChanged(id);
            }
        } else {
            check(id);
        }
    }
}
