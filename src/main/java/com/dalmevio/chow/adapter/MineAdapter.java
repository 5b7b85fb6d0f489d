/*
 * Backs a list of menu rows: each MeMenuEntity becomes one inflated item_mine row with an optional
 * icon, one to three text labels and, when the entry has an action, a right arrow and a click
 * handler. getView reuses rows through a ViewHolder kept in the view tag, so every branch resets
 * the views it leaves unused. The Activity serves both as the inflation context and as the
 * starting point for ActionUtil and for the login screen. The token given at construction decides
 * at click time whether an action runs or login opens instead.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.LoginPassWordActivity;
import com.dalmevio.chow.entity.MeMenuEntity;
import com.dalmevio.chow.entity.UnitsEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.IsNullOrEmpty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**我的页面的适配器
 */
public class MineAdapter extends BaseAdapter {
    private Activity activity;
    private List<MeMenuEntity> entity;
    private DisplayImageOptions imageLoaderOptions;
    private String IP;
    /**
     * Fixed for the adapter's lifetime, so a login made afterwards has no effect on clicks until a
     * new adapter is built with the new token.
     */
    private String Token;

    /**
     * The image options cache each icon in memory and on disk, and show R.drawable.no while it
     * loads, when the URI is empty and when loading fails.
     */
    public MineAdapter(Activity activity, List<MeMenuEntity> entity, String IP, String Token) {
        this.activity = activity;
        this.entity = entity;
        this.IP = IP;
        this.Token = Token;
        //初始化ImageLoader插件
        imageLoaderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.no)
                .showImageForEmptyUri(R.drawable.no)
                .showImageOnFail(R.drawable.no)
                .build();
    }

    @Override
    public int getCount() {
        return entity.size();
    }

    @Override
    public Object getItem(int position) {
        return entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already holds its ViewHolder in its tag, so only newly inflated
        // rows pay for the ButterKnife view lookup.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mine, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon view is hidden rather than left alone when there is no icon, because a recycled
        // row could still show an earlier item's image.
        if (!IsNullOrEmpty.isEmpty(entity.get(position).getIcon())) {
            holder.ivMineitem.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.get(position).getIcon(), holder.ivMineitem, imageLoaderOptions);
        } else {
            holder.ivMineitem.setVisibility(View.GONE);
        }
        // Each unit's align value chooses its slot: "right" goes to the small right label and any
        // other value to the main title. For example, units [{align "right", text "3"}, {align
        // "left", text "Orders"}] put "Orders" in the title and "3" on the right. Each colour
        // string is parsed with Color.parseColor, which rejects strings that are not in colour
        // format.
        List<UnitsEntity> units = entity.get(position).getUnits();
        if (units != null && units.size() > 0) {
            // With a single unit the slot it does not fill is set to empty text, so nothing stale
            // from a recycled row stays visible.
            if (units.size() == 1) {
                holder.tvSecondTitle.setText("");
                if (units.get(0).getAlign().equals("right")) {
                    holder.tvMineitemTitle.setText("");
                    holder.tvMineitemRight.setText(units.get(0).getText());
                    holder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                } else {
                    holder.tvMineitemRight.setText("");
                    holder.tvMineitemTitle.setText(units.get(0).getText());
                    holder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                }
            } else if (units.size() == 2) {
                holder.tvSecondTitle.setText("");
                if (units.get(0).getAlign().equals("right")) {//第二个大标题，第一个右边灰色小标题
                    holder.tvMineitemTitle.setText(units.get(1).getText());//大标题
                    holder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                    holder.tvMineitemRight.setText(units.get(0).getText());//右边灰色的小标题
                    holder.tvMineitemRight.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                } else if (units.get(1).getAlign().equals("right")) {//第一个大标题，第二个右边灰色小标题
                    holder.tvMineitemTitle.setText(units.get(0).getText());
                    holder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                    holder.tvMineitemRight.setText(units.get(1).getText());
                    holder.tvMineitemRight.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                } else {//第一个大标题，第二个小标题
                    // This is the only branch that makes the second title visible; the other
                    // branches clear its text but do not hide it.
                    holder.tvSecondTitle.setVisibility(View.VISIBLE);
                    holder.tvMineitemTitle.setText(units.get(0).getText());
                    holder.tvSecondTitle.setText(units.get(1).getText());
                    holder.tvMineitemTitle.setTextColor(Color.parseColor(units.get(0).getFont_color()));
                    holder.tvSecondTitle.setTextColor(Color.parseColor(units.get(1).getFont_color()));
                    holder.tvMineitemRight.setText("");
                }
            }
        }
        // The arrow marks a row as clickable, and it is shown only when the entry has an action.
        if (entity.get(position).getAction() != null) {
            holder.ivArrowright.setVisibility(View.VISIBLE);
            holder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is checked again when the click happens, inside the listener.
                    if (entity.get(position).getAction() != null) {
                        // Without a token the action is not run, and the user is sent to
                        // LoginPassWordActivity instead.
                        if (!IsNullOrEmpty.isEmpty(Token)) {
                            ActionUtil actionUtil = new ActionUtil(activity, entity.get(position).getAction(), holder.rlItem, null, null, null);
                            actionUtil.ActionClick();
                        } else {
                            activity.startActivity(new Intent(activity, LoginPassWordActivity.class));
                        }
                    }
                }
            });
        } else {
            holder.ivArrowright.setVisibility(View.GONE);
            // Without removing the listener, a recycled row that earlier showed an action item
            // would stay clickable.
            holder.rlItem.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the six row views, filled by ButterKnife from the ids of the item_mine layout when the
     * holder is created.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_mineitem)
        ImageView ivMineitem;
        @InjectView(R.id.tv_mineitem_title)
        TextView tvMineitemTitle;
        @InjectView(R.id.tv_mineitem_right)
        TextView tvMineitemRight;
        @InjectView(R.id.iv_arrowright)
        ImageView ivArrowright;
        @InjectView(R.id.rl_item)
        RelativeLayout rlItem;
        @InjectView(R.id.tv_second_title)
        TextView tvSecondTitle;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
