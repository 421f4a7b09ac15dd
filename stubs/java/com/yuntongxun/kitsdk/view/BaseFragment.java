// Stand-in for the vendor IM kit (not available here): base of the kit's fragments.
package com.yuntongxun.kitsdk.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    private Activity actionBarActivity;

    public void setActionBarActivity(Activity activity) {
        actionBarActivity = activity;
    }

    protected Activity getActionBarActivity() {
        return actionBarActivity != null ? actionBarActivity : getActivity();
    }
}
