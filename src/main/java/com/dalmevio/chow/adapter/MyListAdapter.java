/*
 * Builds each row of a configurable list from scratch: an ItemView card made from the row's item
 * map and the entity's templates, an optional checkbox to its left, and a side menu of swipe
 * buttons. Row taps, swipe buttons and checkbox changes all hand the row's item map on, the first
 * two to ActionUtil and the last to the MultiSelectListener. Checkbox state is kept per position
 * in checkedMap and is seeded from the checked flag. The checked and show flags affect rows only
 * when getView binds them again.
 */
package com.dalmevio.chow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmevio.chow.R;
import com.dalmevio.chow.activity.MyListActivity;
import com.dalmevio.chow.entity.ActionEntity;
import com.dalmevio.chow.entity.MessageItem;
import com.dalmevio.chow.entity.MyListDataEntity;
import com.dalmevio.chow.entity.SwipeEntity;
import com.dalmevio.chow.util.ActionUtil;
import com.dalmevio.chow.util.DisplayUtil;
import com.dalmevio.chow.view.Celamenu;
import com.dalmevio.chow.view.ItemView;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyListAdapter extends BaseAdapter {
    /**
     * Width in dp of one swipe menu button; the whole menu width is this times the number of
     * buttons.
     */
    private int menuItemWidth = 60;
    private List<MessageItem> messageItems;
    // 这个map为传递到action中使用
    private Map<String, Object> listMap;
    private Activity mContext;
    // 控件数据
    private MyListDataEntity entity;
    //屏幕宽度
    private int width;
    private String IP;
    //全选
    //设置mycheckbox初始不选中
    private boolean checked = false;
    //设置mycheckbox初始不显示
    private boolean show = false;
    //保存key的状态 包括position,值
    private TreeMap<Integer, Boolean> checkedMap = new TreeMap<Integer, Boolean>();

    //全选
    MyListActivity.MultiSelectListener multiSelectListener;

    //全选
    public void setMultiSelectListener(MyListActivity.MultiSelectListener multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
    }

    public MyListAdapter(Activity mContext, List<MessageItem> messageItems, MyListDataEntity entity, String IP) {
        this.mContext = mContext;
        this.messageItems = messageItems;
        this.entity = entity;
        this.IP = IP;
        // Screen width in pixels, read once here and passed to every ItemView.
        WindowManager wm = mContext.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        return messageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return messageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so the card, menu and
        // checkbox below are built new each time.
        View v = LayoutInflater.from(mContext).inflate(R.layout.celaitemlayout, null);
        final LinearLayout mainContent = (LinearLayout) v.findViewById(R.id.mainContent);
        mainContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A row tap runs the entity's shared click action with this row's item map; when
                // the entity has no click action the tap does nothing.
                if (entity.getClick() != null && position != messageItems.size() + 1) {
                    ActionUtil actionUtil = new ActionUtil(mContext, entity.getClick(), mainContent, messageItems.get(position).getItemmap(), null, null);
                    actionUtil.ActionClick();
                }
            }
        });
        // 获取侧拉滑动控件
        Celamenu slideView = (Celamenu) v.findViewById(R.id.itemcela);
        listMap = messageItems.get(position).getItemmap();
        if (entity.getSwipe() != null) {
            // 往侧拉布局中添加menu
            addCelaMenu(slideView, entity.getSwipe(), listMap);
            // The menu width matches the sum of its buttons, for example two swipe entries give 2
            // * 60 = 120 dp, converted to pixels by dip2px.
            slideView.setMenuWidth(DisplayUtil.dip2px(mContext, entity.getSwipe().size() * menuItemWidth));
        }


        //卡片的展示
        ItemView itemView = new ItemView(mContext, listMap, entity, IP, width);
        // The card view is built from this row's map laid out by the entity's templates.
        View view = itemView.initItemView(listMap, entity.getTemples());
        //全选
        LinearLayout layout_item = new LinearLayout(mContext);
        layout_item.setOrientation(LinearLayout.HORIZONTAL);
        layout_item.removeAllViews();
        //复选框的布局参数
        LinearLayout.LayoutParams lp_part = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 30), DisplayUtil.dip2px(mContext, 50));
        //定义checkbox并对其布局进行设置
        final CheckBox checkBox = new CheckBox(mContext);
        checkBox.setButtonDrawable(R.drawable.selector_gridview_checkbox);
        lp_part.gravity = android.view.Gravity.CENTER_VERTICAL;
        lp_part.setMargins(5, 5, 5, 5);
        checkBox.setLayoutParams(lp_part);
        // A stored true is kept; any other case takes the current checked flag and stores it. So
        // after setChecked(true) every row bound next turns checked, while setChecked(false)
        // leaves rows already stored as true checked.
        Boolean aBoolean = checkedMap.get(position);
        if (aBoolean != null && aBoolean) {
            checkBox.setChecked(aBoolean);
        } else {
            checkBox.setChecked(checked);
            checkedMap.put(position, checked);
        }
        // The checkbox is hidden with GONE, so the card takes the full row width when selection is
        // off.
        if (show == true) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener reads the position back from this tag to find the row's map and its
        // checkedMap key.
        checkBox.setTag(position);
        // The listener is attached only after the initial setChecked, so restoring state while
        // binding sends no callback to multiSelectListener.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int tag = (Integer) buttonView.getTag();
                Map<String, Object> map = messageItems.get(tag).getItemmap();
                // multiSelectListener must be set before the user can toggle a box. Each change is
                // both stored and reported with the item's map.
                checkedMap.put(tag, isChecked);
                if (isChecked) {
                    multiSelectListener.addData(map);
                } else {
                    multiSelectListener.remove(map);
                }
            }
        });
        layout_item.addView(checkBox);
        layout_item.addView(view);
        slideView.addContentView(layout_item);
        return v;
    }

    /**
     * 设置mycheckbox最初的状态
     *
     * @param checked
     */
    public void setChecked(boolean checked) {
        // Takes effect only when getView binds the rows again, and only for positions not already
        // stored as checked.
        this.checked = checked;
    }

    /**
     * 设置mycheckbox显示或者隐藏状态
     *
     * @param show
     */
    public void setShow(boolean show) {
        // Like setChecked, this changes checkbox visibility only for rows bound after the call.
        this.show = show;
    }

    private static class ViewHolder {
        ViewHolder(View view) {

        }
    }


    /**
     * 往侧拉布局中添加menu
     * */
    private void addCelaMenu(final Celamenu slide, final List<SwipeEntity> list, final Map map) {

        // Each SwipeEntity becomes one centred 14sp button of menuItemWidth dp. Its background and
        // text colours are applied only when they are set.
        for (int i = 0; i < list.size(); i++) {
            // This local entity is the swipe item; inside the loop it shadows the adapter's entity
            // field.
            final SwipeEntity entity = list.get(i);
            final TextView textView = new TextView(mContext);
            textView.setText(entity.getTitle());
            if (entity.getBackground_color() != null) {
                textView.setBackgroundColor(Color.parseColor(entity.getBackground_color()));
            }
            if (entity.getFont_color() != null) {
                textView.setTextColor(Color.parseColor(entity.getFont_color()));
            }
            textView.setTextSize(14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.width = DisplayUtil.dip2px(mContext, menuItemWidth);
            textView.setLayoutParams(params);
            textView.setGravity(android.view.Gravity.CENTER);

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button's own action runs with the row map that was passed in when the
                    // menu was built, not with the current listMap field.
                    ActionEntity actionEntity = entity.getAction();
                    ActionUtil actionUtil = new ActionUtil(mContext, actionEntity, textView, map, null, null);
                    actionUtil.ActionClick();
                }
            });
            // Buttons are added in list order.
            slide.addMenuView(textView);
        }
    }


}
