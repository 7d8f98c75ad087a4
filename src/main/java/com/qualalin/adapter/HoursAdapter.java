/*
 * Lists the twelve choices "0" to "11" as rows and lets the user pick one by tapping it. The
 * choice is kept in the static selectedHours, shared by every instance, so a new adapter starts
 * with the last pick highlighted, while each instance keeps its row position in selectedHrsPos.
 * Tapping resets the visible rows' backgrounds, stores the new choice and highlights the tapped
 * row, and getView reapplies the highlight whenever a row is bound.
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

public class HoursAdapter extends BaseAdapter {
    private LatestOrderList act;
    private ListView listView;
    private LayoutInflater inflater;
    public static String selectedHours = "1";
    private String[] minArr = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"};
    private int selectedHrsPos = 0;
    /**
     * Shared holder reassigned on every getView call; it only points at the row currently being
     * bound.
     */
    HoursAdapter.ViewHolder vh;

    class ViewHolder {
        private TextView tv;

        ViewHolder() {
        }
    }

    /**
     * A non-numeric selectedHours makes this constructor throw NumberFormatException; a number
     * outside 0 to 11 just highlights no row.
     */
    public HoursAdapter(LatestOrderList act, ListView listView) {
        this.act = act;
        this.listView = listView;
        this.inflater = LayoutInflater.from(act);
        // The stored choice is the one highlighted, its position being its value
        this.selectedHrsPos = Integer.valueOf(selectedHours);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.minArr.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Rows read minArr directly, so no item object or stable id is exposed.
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            this.vh = new HoursAdapter.ViewHolder();
            rowView = this.inflater.inflate(R.layout.bottom_layout_list_item, (ViewGroup) null);
            this.vh.tv = (TextView) rowView.findViewById(R.id.textView);
            // The listener is attached once, when the row is first inflated, and the row is later
            // reused for other positions; so it reads the position from the view's tag, which
            // getView refreshes on each bind, rather than from a captured value.
            this.vh.tv.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    SplashActivity.stopPlayer();
                    try {
                        TextView tvView = (TextView) view;
                        HoursAdapter.this.changeAllBG();
                        HoursAdapter.this.selectedHrsPos = Integer.valueOf((String) tvView.getTag()).intValue();
                        HoursAdapter.selectedHours = HoursAdapter.this.minArr[HoursAdapter.this.selectedHrsPos];
                        // The theme-taking getDrawable exists from API 21; older versions use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            view.setBackground(HoursAdapter.this.act.getResources().getDrawable(R.drawable.grey_shade_lines, HoursAdapter.this.act.getTheme()));
                        } else {
                            view.setBackground(HoursAdapter.this.act.getResources().getDrawable(R.drawable.grey_shade_lines));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            rowView.setTag(this.vh);
        } else {
            this.vh = (HoursAdapter.ViewHolder) rowView.getTag();
        }
        this.vh.tv.setText("" + this.minArr[position]);
        this.vh.tv.setTag("" + position);
        // Recycled rows that changeAllBG never reached get the right background here.
        if (this.selectedHrsPos == position) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.vh.tv.setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade_lines, this.act.getTheme()));
            } else {
                this.vh.tv.setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade_lines));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.vh.tv.setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade, this.act.getTheme()));
        } else {
            this.vh.tv.setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade));
        }
        return rowView;
    }

    /**
     * Only rows currently attached to the ListView are reset; each is assumed to be a LinearLayout
     * whose first child is the label.
     */
    private void changeAllBG() {
        for (int i = 0; i < this.listView.getChildCount(); i++) {
            LinearLayout llBG = (LinearLayout) this.listView.getChildAt(i);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                llBG.getChildAt(0).setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade, this.act.getTheme()));
            } else {
                llBG.getChildAt(0).setBackground(this.act.getResources().getDrawable(R.drawable.grey_shade));
            }
        }
        this.listView.deferNotifyDataSetChanged();
    }
}
