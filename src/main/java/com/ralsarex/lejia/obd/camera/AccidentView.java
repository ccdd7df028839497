/*
 * Accident photo picker panel with three tab buttons, each owning an AccidentTypeAdapter. Choosing
 * a tab selects that button, deselects the other two and swaps its adapter into a horizontal
 * RecyclerView. The three adapters are kept, so each category keeps its selected item and taken
 * marks across tab switches. Item clicks and tab switches both refresh the detail line from the
 * current adapter's selected entry, and onPictureTaken marks that entry as photographed.
 */
package com.ralsarex.lejia.obd.camera;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

public class AccidentView extends RelativeLayout {

    private View                          mBodyLayout;
    private AccidentButtonView            mDoublingView;
    private AccidentTypeAdapter           mDoublingAdapter;
    private AccidentButtonView            mTailGatingView;
    private AccidentTypeAdapter           mTailGatingAdapter;
    private AccidentTypeAdapter           mCurrentAdapter;
    private AccidentButtonView            mOtherView;
    private AccidentTypeAdapter           mOtherAdapter;
    private RecyclerView                  mRecyclerView;
    private TextView                      mDetail;

    /**
     * Item clicks only need the detail refreshed, because the adapter records the new selection
     * before it calls this listener.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showDetail();
        }
    };

    public AccidentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AccidentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public AccidentView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Dispatches by view id; any id other than the three tab buttons is ignored.
     */
    View.OnClickListener mListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.accident_doubling:
                    mDoublingView.setSelected(true);
                    mTailGatingView.setSelected(false);
                    mOtherView.setSelected(false);
                    mCurrentAdapter = mDoublingAdapter;
                    resetAdapter();
                    break;

                case R.id.accident_tailgating:
                    mDoublingView.setSelected(false);
                    mTailGatingView.setSelected(true);
                    mOtherView.setSelected(false);
                    mCurrentAdapter = mTailGatingAdapter;
                    resetAdapter();
                    break;

                case R.id.accident_other:
                    mDoublingView.setSelected(false);
                    mTailGatingView.setSelected(false);
                    mOtherView.setSelected(true);
                    mCurrentAdapter = mOtherAdapter;
                    resetAdapter();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Setting the adapter rebinds the list from the chosen category's own state. The detail is
     * refreshed because the new category can have a different selected entry.
     */
    private void resetAdapter(){
        mRecyclerView.setAdapter(mCurrentAdapter);
        showDetail();
    }

    private void showDetail(){
        String detail = mCurrentAdapter.getCurrentDetail();
        Log.d("kipeng", "showDetail:"+detail);
        // An entry without a colon yields an empty detail, so the text view is hidden rather than
        // left showing the previous text. INVISIBLE keeps its space, so the layout does not shift.
        if(TextUtils.isEmpty(detail)){
            mDetail.setVisibility(INVISIBLE);
        }else {
            mDetail.setVisibility(VISIBLE);
            mDetail.setText(detail);
        }
    }

    void init(Context ctx) {
        // In the layout editor the method returns before inflating, so nothing is added and all
        // fields stay null.
        if (isInEditMode()) {
            return;
        }
        mBodyLayout = LayoutInflater.from(getContext()).inflate(R.layout.accident_view, null);
        mDoublingView = (AccidentButtonView) mBodyLayout.findViewById(R.id.accident_doubling);
        mTailGatingView = (AccidentButtonView) mBodyLayout.findViewById(R.id.accident_tailgating);
        mOtherView = (AccidentButtonView) mBodyLayout.findViewById(R.id.accident_other);
        mDetail = (TextView) mBodyLayout.findViewById(R.id.accident_detail);
        mDoublingView.setText(R.string.accident_doubling);
        mTailGatingView.setText(R.string.accident_tailgating);
        mOtherView.setText(R.string.accident_other);
        // Only the first tab is marked selected here, matching the adapter chosen below; the other
        // two keep the unselected look their own init sets.
        mDoublingView.setSelected(true);
        mDoublingView.setOnClickListener(mListner);
        mTailGatingView.setOnClickListener(mListner);
        mOtherView.setOnClickListener(mListner);
        mRecyclerView = (RecyclerView) mBodyLayout.findViewById(R.id.accident_recylerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mDoublingAdapter = new AccidentTypeAdapter(AccidentTypeAdapter.TYPE_DOUBLING, onItemClickListener);
        mTailGatingAdapter = new AccidentTypeAdapter(AccidentTypeAdapter.TYPE_TAILGATING, onItemClickListener);
        mOtherAdapter = new AccidentTypeAdapter(AccidentTypeAdapter.TYPE_OTHER, onItemClickListener);
        // mCurrentAdapter must be set before resetAdapter is called, because showDetail reads it.
        mCurrentAdapter = mDoublingAdapter;
        resetAdapter();
        addView(mBodyLayout);
    }

    /**
     * Marks the current adapter's selected item; if no item has been clicked yet, this is item 0
     * of whichever tab is showing.
     */
    public void onPictureTaken(){
        Log.d("kipeng", "onPictureTaken");
        mCurrentAdapter.addTaked();
    }

}
