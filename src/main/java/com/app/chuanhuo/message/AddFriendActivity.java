/*
 * Shows pending friend applications handed in by the caller and lets the user accept each one. The
 * list comes only from the serialized "apply" extra read at creation, and nothing is fetched here.
 * Tapping text_accept on a row posts friends/accept with that applicant's mid; on success the
 * model is marked as a friend and the list is redrawn. The bar's right button opens
 * ContactsActivity.
 */
package com.app.chuanhuo.message;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.message.model.AcceptFriendRequest;
import com.app.chuanhuo.message.model.ApplyModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.DividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新好友列表
 */
public class AddFriendActivity extends BaseBarActivity implements OnItemClickListener, OnItemChildClickListener {

    private RecyclerView recyclerview;

    /**
     * Shared by reference with the adapter, so entries added or changed here show up after
     * notifyDataSetChanged.
     */
    private List<ApplyModel> datas;
    private NewFriendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_friend);
        init ();
    }



    private void init(){
        // 初始化布局显示
        initView();
        initRecyclerView();
    }

    private void initView(){
        recyclerview =  findViewById(R.id.recyclerview);

        setTitleText("新好友");
        setBarRightText("通讯录");
    }

    private void initRecyclerView(){
        datas = new ArrayList<>();
        adapter = new NewFriendAdapter(datas);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DensityUtils.dp2px(this,1),R.color.color_F1F1F1, RecyclerView.VERTICAL));
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // The caller must put a Serializable list of ApplyModel under "apply"; MyFriendActivity
        // sends an ArrayList. Without the extra the list stays empty.
        List<ApplyModel> items = (List<ApplyModel>) getIntent().getSerializableExtra("apply");
        if (items!=null){
            datas.addAll(items);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.bar_right:
                startActivity(ContactsActivity.class);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes datas directly because the adapter was built on this same list.
        ApplyModel model = datas.get(position);

        // Only text_accept triggers a request; other child views pass through.
        if (view.getId() == R.id.text_accept){
            accept(model);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


    }


    private void accept(ApplyModel model){
        AcceptFriendRequest request = new AcceptFriendRequest();
        // The request is keyed by the applicant's mid, not by the row position.
        request.setId(model.getMid());
        bindDisposable(EasyHttp.post("friends/accept")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());

                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Only the model's flag changes, and a full notifyDataSetChanged redraws
                        // every row to show it.
                        model.setFriend(true);
                        adapter.notifyDataSetChanged();
                    }
                }));
    }


}
