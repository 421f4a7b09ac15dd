/*
 * Displays a list of DgInternshipKqBean items and reports item clicks by position to a registered
 * listener. The beans may be set before or after the view exists: the setter stores them and
 * pushes them to the adapter only once onCreateView has created it, and onCreateView pushes
 * whatever was stored, so either order ends with the adapter holding the latest list.
 */
package com.jalrobex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrobex.R;
import com.jalrobex.adapter.dg.DgInternshipKqListAdapter;
import com.jalrobex.entity.DgInternshipKqBean;

import java.util.List;

@SuppressLint("InflateParams")
public class FragmentDgInternshipKpPage extends Fragment implements AdapterView.OnItemClickListener {

    private View containerView;
    private List<DgInternshipKqBean> dgInternshipKqBeans;
    private DgInternshipKqListAdapter dgInternshipKqListAdapter;
    private ListView listView;

    public interface FragmentDgInternshipKpPageListViewClickListener{
        void fragmentDgInternshipKpPageListViewItemClick(int postion);
    }

    private FragmentDgInternshipKpPageListViewClickListener fragmentDgInternshipKpPageListViewClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        containerView = inflater.inflate(R.layout.fragment_dg_internship_kq_page,null);

        listView = (ListView) containerView.findViewById(R.id.listview);

        dgInternshipKqListAdapter = new DgInternshipKqListAdapter(getActivity());

        listView.setAdapter(dgInternshipKqListAdapter);

        listView.setOnItemClickListener(this);

        // Applies beans stored before the view was created; this is null if the setter was never
        // called.
        dgInternshipKqListAdapter.setDgInternshipKqBeans(dgInternshipKqBeans);
        dgInternshipKqListAdapter.notifyDataSetChanged();
        return containerView;
    }

    public void setDgInternshipKqBeans(List<DgInternshipKqBean> dgInternshipKqBeans) {
        this.dgInternshipKqBeans = dgInternshipKqBeans;

        // Before onCreateView the adapter is null, so the beans are only kept for onCreateView to
        // apply.
        if (dgInternshipKqListAdapter != null){
            dgInternshipKqListAdapter.setDgInternshipKqBeans(dgInternshipKqBeans);
            dgInternshipKqListAdapter.notifyDataSetChanged();
        }
    }

    public List<DgInternshipKqBean> getDgInternshipKqBeans() {
        return dgInternshipKqBeans;
    }

    public DgInternshipKqListAdapter getDgInternshipKqListAdapter() {
        return dgInternshipKqListAdapter;
    }

    public void setFragmentDgInternshipKpPageListViewClickListener(FragmentDgInternshipKpPageListViewClickListener fragmentDgInternshipKpPageListViewClickListener) {
        this.fragmentDgInternshipKpPageListViewClickListener = fragmentDgInternshipKpPageListViewClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are dropped when no listener is registered; the ListView position is passed on
        // unchanged.
        if (fragmentDgInternshipKpPageListViewClickListener != null){
            fragmentDgInternshipKpPageListViewClickListener.fragmentDgInternshipKpPageListViewItemClick(position);
        }
    }
}
