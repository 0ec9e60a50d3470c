/*
 * Shows membership price plans in a three-column grid, lets the user pick one, and passes the
 * chosen plan's id to PayActivity. onCreate builds the views before queryData posts to pay/prices,
 * so the adapter already wraps the shared datas list that onSuccess fills. The submit button stays
 * hidden until that load succeeds. The plan whose name matches the one-year label is preselected
 * and stored in model. Later taps in onItemClick move the selection, and onClick reads it when the
 * user submits.
 */
package com.app.chuanhuo.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.main.model.PriceModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:会员升级
 */
public class MembershipUpgradeActivity extends BaseBarActivity implements OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Backing list owned by this screen and shared with the adapter by reference, so it is changed
     * in place and followed by notifyDataSetChanged rather than replaced.
     */
    private List<PriceModel> datas;
    private PriceAdaper adapter;
    private TextView tv_submit;
    /**
     * Null until a plan is preselected or tapped; a submit tap does nothing while it is null.
     */
    private PriceModel model;//选中项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_upgrade);
        init();
    }

    private void init(){
        initView();
        queryData();
    }

    private void initView(){
        setTitleText("会员升级");
        recyclerView=findViewById(R.id.recyclerView);
        tv_submit=findViewById(R.id.tv_submit);
        datas=new ArrayList<>();
        adapter=new PriceAdaper(datas);
        adapter.setOnItemClickListener(this);
        // A 10dp gap, converted to pixels for the current screen density, is drawn in white
        // between grid cells.
        recyclerView.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this,10), R.color.white));
        GridLayoutManager mLayoutManager=new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        setTitleText("会员升级");
        // Hidden until the price list loads, so the user cannot submit before any plan exists.
        tv_submit.setVisibility(View.GONE);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clears every flag first so exactly one plan is marked selected; for example, tapping
        // position 2 after position 0 unselects 0 before marking 2.
        for(PriceModel item:datas){
            item.setSelect(false);
        }
        model=datas.get(position);
        model.setSelect(true);
        // Redraws every cell, since both the old and the new selection change how they look.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.tv_submit){
            // Needs both a chosen plan and its selected flag set; otherwise the tap is silently
            // ignored.
            if(model!=null && model.isSelect()){
                Intent intent=new Intent(this,PayActivity.class);
                intent.putExtra("typeid",model.getAid());
                startActivity(intent);
                // Closes the plan list once payment starts, so going back from the payment screen
                // does not return here.
                finish();
            }
        }
    }

    /**
     * 价格列表
     */
    private void queryData(){
        bindDisposable(EasyHttp.post("pay/prices")
                .execute(new CallBack<List<PriceModel>>() {
                    @Override
                    public void onStart() {
                        startWaitingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<PriceModel> models) {
                        dismissWaitingDialog();
                        // On a null list the button stays hidden and nothing is shown.
                        if(models!=null) {
                            tv_submit.setVisibility(View.VISIBLE);
                            datas.addAll(models);
                            for(PriceModel item:datas){
                                // The break keeps the preselection to the first match; if no plan
                                // has this name, model stays null until the user taps one.
                                if(TextUtils.equals("一年会员",item.getPname())){
                                    item.setSelect(true);
                                    model=item;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));
    }
}
