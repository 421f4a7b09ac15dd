/*
 * Shows a read-only detail screen for one evaluation result record handed over in the launching
 * Intent. onCreate binds the views first, then getIntentData reads the TITLE string and DATA
 * serializable extras and calls initViewData, which copies each bean field into its label. The
 * back icon and the system back key both close the screen with the exit-to-right transition.
 */
package com.jalrobex.view.discover.science.engineering.zhcp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrobex.R;
import com.jalrobex.entity.comprehensive.ComprehensiveEvaluationResultsBean;
import com.jalrobex.util.AnimTools;

/**
 * 查询成绩详情
 */
public class ComprehensiveEvaluationResultsQueryActivity extends Activity
        implements View.OnClickListener {

    /**
     * Intent extra keys that the launching code must use for the screen title and the serialized
     * result bean.
     */
    public static final String TITLE = "title";
    public static final String DATA = "data";

    private ImageView imageViewBack;
    private TextView textViewTitle;

    /**
     * Set only from the DATA extra; when that extra is absent it stays null and every label keeps
     * its layout text.
     */
    private ComprehensiveEvaluationResultsBean comprehensiveEvaluationResultsBean;

    private TextView textviewJcxszcj;
    private TextView textviewFzxszcj;
    private TextView textviewSfsb;
    private TextView textviewShzt;
    private TextView textviewXm;
    private LinearLayout linearLayoutXb;
    private TextView textviewXh;
    private TextView textviewDwmc;
    private TextView textviewXznj;
    private TextView textviewBjmc;
    private TextView textviewZymc;
    private TextView textviewXn;

    /**
     * initView must run before getIntentData, because getIntentData writes into textViewTitle and
     * the detail labels found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_evaluation_results_query);
        initView();
        initResources();
        getIntentData();
    }

    private void initView() {

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        textViewTitle = (TextView) findViewById(R.id.tv_title);

        textviewJcxszcj = (TextView) findViewById(R.id.textview_jcxszcj);
        textviewFzxszcj = (TextView) findViewById(R.id.textview_fzxszcj);
        textviewSfsb = (TextView) findViewById(R.id.textview_sfsb);
        textviewShzt = (TextView) findViewById(R.id.textview_shzt);
        textviewXm = (TextView) findViewById(R.id.textview_xm);

        linearLayoutXb = (LinearLayout) findViewById(R.id.linearLayout_xb);
        // This row is hidden on every open, and no bean field is bound to it below.
        linearLayoutXb.setVisibility(View.GONE);
        textviewXh = (TextView) findViewById(R.id.textview_xh);
        textviewDwmc = (TextView) findViewById(R.id.textview_dwmc);
        textviewXznj = (TextView) findViewById(R.id.textview_xznj);
        textviewBjmc = (TextView) findViewById(R.id.textview_bjmc);
        textviewZymc = (TextView) findViewById(R.id.textview_zymc);
        textviewXn = (TextView) findViewById(R.id.textview_xn);

        imageViewBack.setOnClickListener(this);
    }

    private void initResources() {

    }

    private void getIntentData() {

        String title = getIntent().getStringExtra(TITLE);
        // A missing TITLE extra yields null, which setText shows as empty text.
        textViewTitle.setText(title);

        comprehensiveEvaluationResultsBean = (ComprehensiveEvaluationResultsBean) getIntent().getSerializableExtra(DATA);

        initViewData();
    }

    private void initViewData() {

        try {

            if (comprehensiveEvaluationResultsBean != null) {

                // Concatenating with "" turns the value into a String, so the CharSequence
                // overload of setText is used; a bare int would instead be read as a string
                // resource id.
                textviewJcxszcj.setText(comprehensiveEvaluationResultsBean.getJcxszcj() + "");
                textviewFzxszcj.setText(comprehensiveEvaluationResultsBean.getFzxszcj() + "");
                // Only the value 1 shows yes; 0 or any other value shows no.
                if (comprehensiveEvaluationResultsBean.getSfsb() == 1) {
                    textviewSfsb.setText(getString(R.string.yes));
                } else {
                    textviewSfsb.setText(R.string.no);
                }
                textviewShzt.setText(comprehensiveEvaluationResultsBean.getShzt());
                textviewXm.setText(comprehensiveEvaluationResultsBean.getXm());
                textviewXh.setText(comprehensiveEvaluationResultsBean.getXh());
                textviewDwmc.setText(comprehensiveEvaluationResultsBean.getDwmc());
                // The label names and getters differ here: textviewXznj shows getNjmc, and
                // textviewXn below shows getXnmc.
                textviewXznj.setText(comprehensiveEvaluationResultsBean.getNjmc());
                textviewBjmc.setText(comprehensiveEvaluationResultsBean.getBjmc());
                textviewZymc.setText(comprehensiveEvaluationResultsBean.getZymc());
                textviewXn.setText(comprehensiveEvaluationResultsBean.getXnmc());
            }

        } catch (Exception e) {
            // Any exception while filling views is only logged, so labels after the failing one
            // keep their layout text.
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first, and the transition is then applied to
        // that exit.
        AnimTools.exitToRight(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                this.finish();
                AnimTools.exitToRight(this);
                break;
        }
    }

}
