/*
 * A two-state label button: it wraps an inflated layout holding two text views that show the same
 * string, and selection swaps which one is visible. setText fills both views, so switching changes
 * only which styled view from the layout appears, never the wording.
 */
package com.ralsarex.lejia.obd.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

public class AccidentButtonView extends RelativeLayout {

    private View            mBodyLayout;
    private TextView        mTopView;
    private TextView        mBottomView;

    public AccidentButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AccidentButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public AccidentButtonView(Context context) {
        super(context);
        init(context);
    }

    void init(Context ctx) {
        // Inflated with a null root and then added as this view's child at the end of init.
        mBodyLayout = LayoutInflater.from(getContext()).inflate(R.layout.accident_button_view, null);
        mTopView = (TextView) mBodyLayout.findViewById(R.id.accident_button_top);
        mBottomView = (TextView) mBodyLayout.findViewById(R.id.accident_button_bottom);
        // Starts in the unselected look, with the top view shown and the bottom hidden, the same
        // state setSelected(false) produces.
        mBottomView.setVisibility(INVISIBLE);
        addView(mBodyLayout);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mTopView.setVisibility(INVISIBLE);
            mBottomView.setVisibility(VISIBLE);

        } else {
            mTopView.setVisibility(VISIBLE);
            mBottomView.setVisibility(INVISIBLE);
        }
    }

    public void setText(int text) {
        mTopView.setText(text);
        mBottomView.setText(text);
    }
}
