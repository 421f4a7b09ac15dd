/*
 * A LinearLayout that inflates one layout into itself. It shows six Ydq values in TextViews and
 * collects Ydh values in six EditTexts. Five of those EditTexts each open their own
 * SimpleListDialog when clicked. Choosing an item writes that item into the field, then passes its
 * index and text to an optional ListItemClickListener for that field. Callers fill the dialogs
 * through the setYdh*List methods and set or read the Ydq values through the paired setters and
 * getters. Each constructor runs the same three steps in order: create the inflater, bind views
 * and click handlers, then build the dialogs.
 */
package com.jalrobex.ui.jw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.util.dialog.SimpleListDialog;

import java.util.List;

/**
 * 学籍异动布局：显示异动前信息，异动后信息通过列表对话框选择。
 */
@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
public class JwXjYdBaseViewA extends LinearLayout {
    // Taken from the constructor's context and assigned first, because initView uses it to inflate
    // the layout.
    private LayoutInflater layoutInflater;
    private TextView textViewYdqxq;
    private TextView textviewYdqnj;
    private TextView textviewYdqxy;
    private TextView textviewYdqzy;
    private TextView textviewYdqbj;
    private TextView textviewYdqxz;

    // Five of these fields are filled by choosing from a dialog. edittextYdhxz gets no dialog or
    // click handler in this class, so its text is whatever the user types.
    private EditText edittextYdhnj;
    private EditText edittextYdhxq;
    private EditText edittextYdhxy;
    private EditText edittextYdhbj;
    private EditText edittextYdhxz;
    private EditText edittextYdhzy;

    // One dialog per selectable Ydh field. All five are created in initResources and never
    // reassigned in this class.
    private SimpleListDialog simpleListDialogYdhnj;
    private SimpleListDialog simpleListDialogYdhxq;
    private SimpleListDialog simpleListDialogYdhxy;
    private SimpleListDialog simpleListDialogYdhzy;
    private SimpleListDialog simpleListDialogYdhbj;

    // Optional callbacks, one per dialog. While one is null, a selection still updates its field
    // but notifies no one.
    private ListItemClickListener listItemClickListenerYdhbj;
    private ListItemClickListener listItemClickListenerYdhnj;
    private ListItemClickListener listItemClickListenerYdhxq;
    private ListItemClickListener listItemClickListenerYdhxy;
    private ListItemClickListener listItemClickListenerYdhzy;

    // All three constructors keep the same order. The inflater must exist before initView, and
    // initResources attaches dialog callbacks that write into the EditTexts bound by initView.
    public JwXjYdBaseViewA(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    public JwXjYdBaseViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    @SuppressLint("NewApi")
    public JwXjYdBaseViewA(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        initView();
        initResources();
    }

    /**
     * 全部加载布局、绑定控件
     */
    private void initView() {
        // Inflated with a null root, so the layout root's own layout params are not applied;
        // addView below supplies them instead.
        View view = layoutInflater.inflate(R.layout.view_jw_student_xj_yd_1, null);
        textviewYdqnj = (TextView) view.findViewById(R.id.textview_ydqnj);
        textViewYdqxq = (TextView) view.findViewById(R.id.textview_ydqxq);
        textviewYdqxy = (TextView) view.findViewById(R.id.textview_ydqxy);
        textviewYdqzy = (TextView) view.findViewById(R.id.textview_ydqzy);
        textviewYdqbj = (TextView) view.findViewById(R.id.textview_ydqbj);
        textviewYdqxz = (TextView) view.findViewById(R.id.textview_ydqxz);
        edittextYdhnj = (EditText) view.findViewById(R.id.edittext_ydhnj);
        edittextYdhxq = (EditText) view.findViewById(R.id.edittext_ydhxq);
        edittextYdhxy = (EditText) view.findViewById(R.id.edittext_ydhxy);
        edittextYdhbj = (EditText) view.findViewById(R.id.edittext_ydhbj);
        edittextYdhxz = (EditText) view.findViewById(R.id.edittext_ydhxz);
        edittextYdhzy = (EditText) view.findViewById(R.id.edittext_ydhzy);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the content fills this view's width and
        // takes only the height it needs.
        addView(view, -1, -2);

        // Each click handler only shows its dialog, so the value comes from the list rather than
        // the keyboard. The null check skips the call if the dialog has not been created yet.
        edittextYdhnj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simpleListDialogYdhnj) {
                    simpleListDialogYdhnj.show();
                }
            }
        });
        edittextYdhxq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simpleListDialogYdhxq) {
                    simpleListDialogYdhxq.show();
                }
            }
        });
        edittextYdhxy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simpleListDialogYdhxy) {
                    simpleListDialogYdhxy.show();
                }
            }
        });
        edittextYdhbj.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simpleListDialogYdhbj) {
                    simpleListDialogYdhbj.show();
                }
            }
        });
        edittextYdhzy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != simpleListDialogYdhzy) {
                    simpleListDialogYdhzy.show();
                }
            }
        });
    }

    /**
     * 初始化资源
     */
    private void initResources() {
        // getContext() is cast to Activity, so this view must be created with an Activity context.
        // Any other Context type makes the cast throw ClassCastException during construction.
        simpleListDialogYdhbj = new SimpleListDialog((Activity) getContext());
        simpleListDialogYdhnj = new SimpleListDialog((Activity) getContext());
        simpleListDialogYdhxq = new SimpleListDialog((Activity) getContext());
        simpleListDialogYdhxy = new SimpleListDialog((Activity) getContext());
        simpleListDialogYdhzy = new SimpleListDialog((Activity) getContext());

        // All five callbacks follow one pattern: write the chosen text, move the cursor to its
        // end, then notify the matching listener with the same index and text. For a chosen item
        // "abc" the field shows abc and the cursor is placed at 3. childName must be non-null
        // because its length is read.
        simpleListDialogYdhbj.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
            @Override
            public void simpleListDialogItemClick(int index, String childName) {
                edittextYdhbj.setText(childName);
                edittextYdhbj.setSelection(childName.length());
                if (null != listItemClickListenerYdhbj) {
                    listItemClickListenerYdhbj.listItemClick(index, childName);
                }
            }
        });
        simpleListDialogYdhnj.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
            @Override
            public void simpleListDialogItemClick(int index, String childName) {
                edittextYdhnj.setText(childName);
                edittextYdhnj.setSelection(childName.length());
                if (null != listItemClickListenerYdhnj) {
                    listItemClickListenerYdhnj.listItemClick(index, childName);
                }
            }
        });
        simpleListDialogYdhxq.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
            @Override
            public void simpleListDialogItemClick(int index, String childName) {
                edittextYdhxq.setText(childName);
                edittextYdhxq.setSelection(childName.length());
                if (null != listItemClickListenerYdhxq) {
                    listItemClickListenerYdhxq.listItemClick(index, childName);
                }
            }
        });
        simpleListDialogYdhxy.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
            @Override
            public void simpleListDialogItemClick(int index, String childName) {
                edittextYdhxy.setText(childName);
                edittextYdhxy.setSelection(childName.length());
                if (null != listItemClickListenerYdhxy) {
                    listItemClickListenerYdhxy.listItemClick(index, childName);
                }
            }
        });
        simpleListDialogYdhzy.setSimpleListDialogItemClickListener(new SimpleListDialog.SimpleListDialogItemClickListener() {
            @Override
            public void simpleListDialogItemClick(int index, String childName) {
                edittextYdhzy.setText(childName);
                edittextYdhzy.setSelection(childName.length());
                if (null != listItemClickListenerYdhzy) {
                    listItemClickListenerYdhzy.listItemClick(index, childName);
                }
            }
        });
    }


    // These listener setters may be called at any time, because each dialog callback reads its
    // listener field only when an item is chosen. A later call replaces the earlier listener, and
    // passing null stops notifications.
    public void setOnListItemClickListenerYdhbj(ListItemClickListener listener) {
        listItemClickListenerYdhbj = listener;
    }

    public void setOnListItemClickListenerYdhxq(ListItemClickListener listener) {
        listItemClickListenerYdhxq = listener;
    }

    public void setOnListItemClickListenerYdhnj(ListItemClickListener listener) {
        listItemClickListenerYdhnj = listener;
    }

    public void setOnListItemClickListenerYdhxy(ListItemClickListener listener) {
        listItemClickListenerYdhxy = listener;
    }

    public void setOnListItemClickListenerYdhzy(ListItemClickListener listener) {
        listItemClickListenerYdhzy = listener;
    }

    /**
     * 设置list
     */
    public void setYdhBjList(List<String> ydhBjList) {
        // Hands the list to the matching dialog. The index later passed to the listener comes from
        // that dialog's selection, not from this class.
        simpleListDialogYdhbj.setMenuList(ydhBjList);
    }

    public void setYdhXqList(List<String> ydhXqList) {
        simpleListDialogYdhxq.setMenuList(ydhXqList);
    }

    public void setYdhXyList(List<String> ydhXyList) {
        simpleListDialogYdhxy.setMenuList(ydhXyList);
    }

    public void setYdhZyList(List<String> ydhZyList) {
        simpleListDialogYdhzy.setMenuList(ydhZyList);
    }

    public void setYdhNjList(List<String> ydhNjList) {
        simpleListDialogYdhnj.setMenuList(ydhNjList);
    }

    /**
     * 获取目的行政班
     */
    public String getYdhXz() {
        // Reads the typed text directly, since this field has no dialog; an empty field gives an
        // empty string.
        return edittextYdhxz.getText().toString();
    }

    /**
     * 设置原行政班
     */
    public void setYdqxz(String ydqxz) {
        // The Ydq setters and getters only write to and read from their TextViews. A getter
        // returns the last value set, or the layout's initial text before any set.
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
        // The field name here is textViewYdqxq, with a capital V, unlike the other five TextView
        // fields.
        textViewYdqxq.setText(ydqxq);
    }

    /**
     * 获取原校区
     */
    public String getYdqxq() {
        return textViewYdqxq.getText().toString();
    }

    /**
     * 数据返回接口-ListItemClickListener
     */
    public interface ListItemClickListener {
        /**
         * 列表项单击时调用
         */
        void listItemClick(int selectedIndex, String selectedString);
    }
}
