/*
 * A LinearLayout that inflates one layout into itself and shows six Ydq values in TextViews, with
 * no editable fields or dialogs. Each constructor creates the inflater and then binds the views.
 * Callers set and read the values through paired setters and getters that go straight to the
 * TextViews.
 */
package com.jalrobex.ui.jw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;

/**
 * 学籍异动布局：仅显示异动前信息。
 */
@SuppressLint("InflateParams")
public class JwXjYdBaseViewB extends LinearLayout {
    private TextView textViewYdqxq;
    private TextView textviewYdqnj;
    private TextView textviewYdqxy;
    private TextView textviewYdqzy;
    private TextView textviewYdqbj;
    private TextView textviewYdqxz;

    /**
     * Created in each constructor before initView, which needs it to inflate the layout.
     */
    private LayoutInflater layoutInflater;

    public JwXjYdBaseViewB(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    public JwXjYdBaseViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    @SuppressLint("NewApi")
    public JwXjYdBaseViewB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    private void initView() {
        View view = layoutInflater.inflate(R.layout.view_jw_student_xj_yd_2, null);
        // Attached before the views are looked up. The lookups run on the inflated view itself, so
        // this order does not affect binding. A width of -1 fills the parent and a height of -2
        // wraps the content.
        addView(view, -1, -2);
        textviewYdqnj = (TextView) view.findViewById(R.id.textview_ydqnj);
        textViewYdqxq = (TextView) view.findViewById(R.id.textview_ydqxq);
        textviewYdqxy = (TextView) view.findViewById(R.id.textview_ydqxy);
        textviewYdqzy = (TextView) view.findViewById(R.id.textview_ydqzy);
        textviewYdqbj = (TextView) view.findViewById(R.id.textview_ydqbj);
        textviewYdqxz = (TextView) view.findViewById(R.id.textview_ydqxz);
    }

    /**
     * Called by every constructor, but the body is empty, so the call has no effect.
     */
    private void initResources() {

    }

    /**
     * 设置原行政班
     */
    public void setYdqxz(String ydqxz) {
        // Writes only to the bound TextView. It relies on initView having run first, which every
        // constructor ensures.
        textviewYdqxz.setText(ydqxz);
    }

    /**
     * 获取原行政班
     */
    public String getYdqxz() {
        return textviewYdqxz.getText().toString();
    }

    /**
     * 设置原班级
     */
    public void setYdqbj(String ydqbj) {
        textviewYdqbj.setText(ydqbj);
    }

    /**
     * 获取原班级
     */
    public String getYdqbj() {
        return textviewYdqbj.getText().toString();
    }

    /**
     * 设置原专业
     */
    public void setYdqzy(String ydqzy) {
        textviewYdqzy.setText(ydqzy);
    }

    /**
     * 获取原专业
     */
    public String getYdqzy() {
        return textviewYdqzy.getText().toString();
    }

    /**
     * 设置原学院
     */
    public void setYdqxy(String ydqxy) {
        textviewYdqxy.setText(ydqxy);
    }

    /**
     * 获取原学院
     */
    public String getYdqxy() {
        return textviewYdqxy.getText().toString();
    }

    /**
     * 设置原年级
     */
    public void setYdqnj(String ydqnj) {
        textviewYdqnj.setText(ydqnj);
    }

    /**
     * 获取原年级
     */
    public String getYdqnj() {
        return textviewYdqnj.getText().toString();
    }

    /**
     * 设置原校区
     */
    public void setYdqxq(String ydqxq) {
        textViewYdqxq.setText(ydqxq);
    }

    /**
     * 获取原校区
     */
    public String getYdqxq() {
        // Returns the text currently shown: the last value passed to setYdqxq, or the layout's
        // initial text.
        return textViewYdqxq.getText().toString();
    }
}
