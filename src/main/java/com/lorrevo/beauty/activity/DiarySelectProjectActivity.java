/*
 * Shows a grid of plastic projects from DataUtils and, when one is tapped, opens
 * DiarySelectPartActivity with that project's type and title as extras.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorrevo.beauty.adapter.DiarySelectProjectAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.PlasticProjectInfo;
import com.lorrevo.beauty.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择项目
 */
public class DiarySelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    GridView mGridView;

    List<PlasticProjectInfo> mList;

    DiarySelectProjectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_select_project);
        initView();
    }

    private void initView() {
        showTitle("选择项目");
        showBackBtn(true);
        mGridView = (GridView) findViewById(R.id.gv_diary_select_project);
        mList = new ArrayList<>();
        mAdapter = new DiarySelectProjectAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);

        initData();
    }

    /**
     * Called once from initView; it appends to the list the adapter was built on, then refreshes
     * the grid.
     */
    private void initData() {
        List<PlasticProjectInfo> list = DataUtils.getPlasticProjectList(this);
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A null item is ignored and nothing opens.
        PlasticProjectInfo info = (PlasticProjectInfo) parent.getItemAtPosition(position);
        if (info != null) {
            // Extras are keyed "type" and "title". This screen is not finished here, so back
            // returns to it.
            Intent intent = new Intent(this, DiarySelectPartActivity.class);
            intent.putExtra("type", info.getType());
            intent.putExtra("title", info.getTitle());
            startActivity(intent);
        }
    }
}
