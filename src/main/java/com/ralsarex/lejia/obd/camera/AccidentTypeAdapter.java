/*
 * Supplies the horizontal list of accident item cards for one of three categories; the
 * constructor's type picks a string array and a drawable name prefix. Each entry is split at its
 * first colon: the part before becomes the card label, and the part after is the detail returned
 * by getCurrentDetail. A click stores the selected position and tells the listener. addTaked later
 * marks that position as photographed, and binding shows a check image for marked positions and a
 * highlight for the selected one.
 */
package com.ralsarex.lejia.obd.camera;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.application.MainApplication;

import java.util.ArrayList;

public class AccidentTypeAdapter extends RecyclerView.Adapter {

    public static final int   TYPE_DOUBLING = 0;
    public static final int   TYPE_TAILGATING = 1;
    public static final int   TYPE_OTHER = 2;
    private LayoutInflater    mInflater = LayoutInflater.from(MainApplication.mContext);
    /**
     * Starts at 0, so the first item is selected and highlighted until a click changes it.
     */
    private int               mSelectedPosition;
    /**
     * Has one slot per type, but the array belongs to each instance, so only the slot for this
     * adapter's type is ever filled.
     */
    private ArrayList         mTakedArrays[] = new ArrayList[3];
    private ArrayList<Integer> mTakedArray;
    private String            mContent[];
    private String            mPreString;
    private AdapterView.OnItemClickListener mListener;
    private Resources         res = MainApplication.mContext.getResources();

    public AccidentTypeAdapter(int type, AdapterView.OnItemClickListener listener){
        mListener = listener;
        // type must be 0, 1 or 2; any other value throws when it indexes the three-slot array.
        if(mTakedArrays[type] == null){
            mTakedArrays[type] = new ArrayList();
        }
        mTakedArray = mTakedArrays[type];
        switch (type) {
            case TYPE_DOUBLING:
                mPreString = "bx1";
                mContent = MainApplication.mContext.getResources().getStringArray(R.array.accident_doubling);
                break;

            case TYPE_TAILGATING:
                mPreString = "zw1";
                mContent = MainApplication.mContext.getResources().getStringArray(R.array.accident_tailgating);
                break;

            case TYPE_OTHER:
                mPreString = "qt1";
                mContent = MainApplication.mContext.getResources().getStringArray(R.array.accident_other);
                break;

            default:
                break;
        }
    }

    public void addTaked(){
        // Adds the selected position even if it is already present; duplicates do not change the
        // contains check used in binding.
        mTakedArray.add(mSelectedPosition);
        Log.d("kipeng", "addTaked:"+mSelectedPosition);
        notifyDataSetChanged();
    }

    public String getCurrentDetail(){
        // Only the first colon splits: "a:b:c" yields "b:c". An entry with no colon yields an
        // empty string, which the caller treats as having no detail.
        String detail = mContent[mSelectedPosition];
        if(detail.contains(":")){
            detail = detail.substring(detail.indexOf(":")+1, detail.length());
        } else {
            detail = "";
        }
        return detail;
    }

    @Override
    public int getItemCount() {
        return mContent.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHold, int position) {
        AccidentViewHolder holde = (AccidentViewHolder) viewHold;
        if(mTakedArray.contains(position)){
            Log.d("kipeng", "Back Selected paramInt:"+position);
            holde.mImg.setImageResource(R.drawable.btn_choosed);
        }else {
            holde.mImg.setImageResource(R.drawable.test);
        }
        if(position == mSelectedPosition){
            holde.mBackground.setBackgroundColor(MainApplication.mContext.getResources().getColor(R.color.splash_checked_color));
        }else {
            holde.mBackground.setBackgroundColor(MainApplication.mContext.getResources().getColor(R.color.white));
        }
        // Converts to a one-based index for the drawable name. Position 0 gives the prefix
        // followed by "01", and position 9 gives the prefix followed by "10", because the zero pad
        // is dropped from 10 upward.
        position++;
        String name = mPreString + "0"+position;
        if(position >=10 ) {
            name = mPreString+position;
        }
        // getIdentifier returns 0 when no drawable has that name.
        int resId = res.getIdentifier(name, "drawable", MainApplication.mContext.getPackageName());
        holde.mImg.setBackgroundResource(resId);
        // Subtracts one to undo the increment above, so the label and the drawable refer to the
        // same entry.
        String content = mContent[position-1];
        if(content.contains(":")){
            content = content.substring(0, content.indexOf(":"));
        }
        holde.mTxt.setText(content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccidentViewHolder(mInflater.inflate(R.layout.accident_item, parent, false));
    }


    class AccidentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View      mBackground;
        ImageView mImg;
        TextView  mTxt;
        public AccidentViewHolder(View itemView) {
            super(itemView);
            mBackground = itemView.findViewById(R.id.accident_img_background);
            mImg = (ImageView) itemView.findViewById(R.id.accident_img);
            mTxt = (TextView) itemView.findViewById(R.id.accident_content);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // notifyDataSetChanged only schedules a rebind for a later layout pass, so that rebind
            // sees the position assigned below and moves the highlight there.
            AccidentTypeAdapter.this.notifyDataSetChanged();
            Log.d("kipeng", "onclick:"+getPosition());
            mSelectedPosition = getPosition();
            // The listener gets a null parent, and the position is passed both as the position and
            // as the id.
            mListener.onItemClick(null, v, mSelectedPosition, mSelectedPosition);
        }

    }

}
