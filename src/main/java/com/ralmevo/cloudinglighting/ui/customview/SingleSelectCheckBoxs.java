package com.ralmevo.cloudinglighting.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevo.cloudinglighting.R;
import com.ralmevo.cloudinglighting.ui.goodsdetail.bean.ProductSpecEntrity;

import java.util.ArrayList;
import java.util.List;

/**
 * One spec of a product: its name and a row of its items, of which at most one is checked. Each
 * choice is reported with the spec's and the item's id and name.
 */
public class SingleSelectCheckBoxs extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(String specId, String specName, String specItemId, String specItemName);
    }

    private final List<CheckBox> boxes = new ArrayList<>();
    private ProductSpecEntrity.SpecBean spec;
    private OnSelectListener onSelectListener;

    public SingleSelectCheckBoxs(Context context) {
        this(context, null);
    }

    public SingleSelectCheckBoxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setData(ProductSpecEntrity.SpecBean spec) {
        this.spec = spec;
        removeAllViews();
        boxes.clear();
        // The popup is inflated with the application's context, whose default theme draws text
        // white: the item labels take the app's dark text colour, readable on the popup's white.
        int textColor = getResources().getColor(R.color.text_dark);
        TextView name = new TextView(getContext());
        name.setText(spec.getSpecName());
        addView(name);
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        scroll.addView(row);
        addView(scroll);
        if (spec.getItems() == null) {
            return;
        }
        for (ProductSpecEntrity.ItemBean item : spec.getItems()) {
            CheckBox box = new CheckBox(getContext());
            box.setText(item.getItemName());
            box.setTextColor(textColor);
            box.setTag(item);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select((CheckBox) v);
                }
            });
            boxes.add(box);
            row.addView(box);
        }
    }

    private void select(CheckBox chosen) {
        for (CheckBox box : boxes) {
            box.setChecked(box == chosen);
        }
        ProductSpecEntrity.ItemBean item = (ProductSpecEntrity.ItemBean) chosen.getTag();
        if (onSelectListener != null) {
            onSelectListener.onSelect(spec.getSpecId(), spec.getSpecName(), item.getItemId(), item.getItemName());
        }
    }
}
