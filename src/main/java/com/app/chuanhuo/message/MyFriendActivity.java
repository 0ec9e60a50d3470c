/*
 * Lists the user's friends and opens the page of pending applications. If the caller passed a
 * "friends" extra, that list is shown and nothing is fetched; otherwise friends/getFriends is
 * posted, its friends fill the list and its apply entries are kept in applies. The bar's right
 * button hands applies to AddFriendActivity as the "apply" extra, so the applications shown there
 * come only from this screen's own fetch.
 */
package com.app.chuanhuo.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.message.model.ApplyModel;
import com.app.chuanhuo.message.model.FriendsModel;
import com.app.chuanhuo.message.model.FriendsResponse;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.DividerItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友
 */
public class MyFriendActivity extends BaseBarActivity implements OnItemClickListener {

    private RecyclerView recyclerview;

    private List<FriendsModel> datas;
    private MyFriendsAdapter adapter;
    /**
     * Only queryData fills this, so it stays empty when the friends came from the intent. As an
     * ArrayList it can go into the intent as a Serializable extra.
     */
    private ArrayList<ApplyModel> applies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_friend);
        init ();
    }



    private void init(){
        // 初始化布局显示
        initView();
        initRecyclerView();
    }

    private void initView(){
        recyclerview =  findViewById(R.id.recyclerview);

        setTitleText("我的好友");
        setBarRightText("新好友");
    }

    private void initRecyclerView(){
        datas = new ArrayList<>();
        adapter = new MyFriendsAdapter(datas);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DensityUtils.dp2px(this,1),R.color.color_F1F1F1, RecyclerView.VERTICAL));
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // The extra takes priority, and queryData runs only when it is absent.
        List<FriendsModel> items = (List<FriendsModel>) getIntent().getSerializableExtra("friends");
        if (items!=null){
            datas.addAll(items);
            adapter.notifyDataSetChanged();
        }
        else {
            queryData();
        }


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.bar_right:
                // The requests came with the last friends/getFriends answer.
                Intent intent = new Intent(this, AddFriendActivity.class);
                // If the fetch has not answered yet, an empty list is sent and AddFriendActivity
                // shows no applications.
                intent.putExtra("apply", applies);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FriendsModel model = datas.get(position);



    }


    private void queryData(){
        bindDisposable(EasyHttp.post("friends/getFriends")
                .execute(new CallBack<FriendsResponse>() {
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
                    public void onSuccess(FriendsResponse response) {
                        // Each part of the answer is checked on its own, so a reply with
                        // applications but no friends still fills applies.
                        if (response!=null){
                            if (response.getApply() != null) {
                                applies.addAll(response.getApply());
                            }
                            List<FriendsModel> friends = response.getFriends();
                            //加载数据
                            if (friends !=null){
                                // Friends are appended after any rows already in datas, then all
                                // rows are redrawn in one pass.
                                datas.addAll(friends);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                }));
    }


}
