/*
 * Supplies the rows of a list of minute values from 0 to 55 in steps of 5, and tracks which one is
 * picked. getView builds or reuses each row, writes its value and position, and shades the
 * selected row differently from the rest. A tap stops the player through SplashActivity, resets
 * the shade of every visible row via changeAllBG, then records the tapped position and its value
 * in the static selectedMinutes, which every instance and the constructor read.
 */
package com.qualalin.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualalin.oms.LatestOrderList;
import com.qualalin.oms.R;
import com.qualalin.oms.SplashActivity;

public class MinutesAdapter extends BaseAdapter {


    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call.
     */
    ViewHolder vh;
    /**
     * Static, so the choice outlives any one adapter; it must stay a multiple of 5 within 0 to 55,
     * or the constructor's position falls outside minArr.
     */
    public static String selectedMinutes = "5";
    private String[] minArr = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    private int selectedMinutesPos = 0;
    private LayoutInflater inflater;
    private LatestOrderList act;
    private ListView listView;

    public MinutesAdapter(LatestOrderList act, ListView listView) {
        this.act = act;
        this.listView  = listView;
        this.inflater = LayoutInflater.from(act);
        // The stored choice is the one highlighted, at its value over the step of 5
        this.selectedMinutesPos = Integer.valueOf(selectedMinutes) / 5;
    }

    @Override
    public int getCount() {
        return minArr.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.bottom_layout_list_item, null);
            vh.tv = (TextView) view.findViewById(R.id.textView);
            vh.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SplashActivity.stopPlayer();
                    try {
                        TextView textView = (TextView) view;
                        // Clearing every shade first leaves the highlight set below on the tapped
                        // row alone.
                        changeAllBG();
                        // The tag that getView set holds the row's position as text, so "3" gives
                        // position 3 and minArr[3], which is "15".
                        selectedMinutesPos = Integer.valueOf((String)textView.getTag());
                        MinutesAdapter.selectedMinutes = minArr[selectedMinutesPos];
                        // Below Jelly Bean no background is set, so the shade does not change on
                        // those devices.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.setBackground(act.getResources().getDrawable(R.drawable.grey_shade_lines, act.getTheme()));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            view.setBackground(act.getResources().getDrawable(R.drawable.grey_shade_lines));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.tv.setText("" + minArr[position]);

        // Stored as text, so the click handler can recover the index even after the view has been
        // reused for another position.
        vh.tv.setTag(""+position);

        // Checked on every bind, since a reused row may still carry the highlight from another
        // position.
        if(selectedMinutesPos == position){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vh.tv.setBackground(act.getResources().getDrawable(R.drawable.grey_shade_lines, act.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vh.tv.setBackground(act.getResources().getDrawable(R.drawable.grey_shade_lines));
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vh.tv.setBackground(act.getResources().getDrawable(R.drawable.grey_shade, act.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vh.tv.setBackground(act.getResources().getDrawable(R.drawable.grey_shade));
            }
        }


        return view;
    }

    private void changeAllBG(){

        // Only rows currently on screen exist as children; each is cast to LinearLayout with the
        // text view as its first child, and a mismatch throws into onClick's catch.
        for(int i=0;i<listView.getChildCount();i++){
            LinearLayout l = (LinearLayout)  listView.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                l.getChildAt(0).setBackground(act.getResources().getDrawable(R.drawable.grey_shade, act.getTheme()));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                l.getChildAt(0).setBackground(act.getResources().getDrawable(R.drawable.grey_shade));
            }
        }
        listView.deferNotifyDataSetChanged();
    }

    class ViewHolder {
        private TextView tv;
    }

}
