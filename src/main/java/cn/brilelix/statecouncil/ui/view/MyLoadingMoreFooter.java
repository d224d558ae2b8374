/*
 * A layout built in code: centered, padded 12dp on each side, holding one TextView.
 */
package cn.brilelix.statecouncil.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;

/**
 * List footer reading "no more data".
 */
public class MyLoadingMoreFooter extends LinearLayout {

    public MyLoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, truncated: density 1.5 gives 18, density 2.625 gives 31.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(R.string.no_more_data);
        addView(text);
    }
}
