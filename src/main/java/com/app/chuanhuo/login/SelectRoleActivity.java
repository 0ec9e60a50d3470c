/*
 * Lets a newly registered user pick an account type. Each of the four rows opens its own screen:
 * company, ship or personal setup, or MainActivity for the skip row. Every row then finishes this
 * activity, so the back button never comes back here.
 */
package com.app.chuanhuo.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.chuanhuo.R;
import com.app.chuanhuo.common.ui.BaseBarActivity;
import com.app.chuanhuo.main.MainActivity;

public class SelectRoleActivity extends BaseBarActivity {
    private LinearLayout layout_company;
    private LinearLayout layout_ship;
    private LinearLayout layout_personal;
    private LinearLayout layout_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        initView();
    }

    private void initView() {
        setTitleText("选择角色");
        layout_company = findViewById(R.id.layout_company);
        layout_ship = findViewById(R.id.layout_ship);
        layout_personal = findViewById(R.id.layout_personal);
        layout_pass = findViewById(R.id.layout_pass);

        layout_company.setOnClickListener(this);
        layout_ship.setOnClickListener(this);
        layout_personal.setOnClickListener(this);
        layout_pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; ids outside these four fall through the switch with
        // no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_company:
                startActivity(CompanyRoleActivity.class);
                finish();
                break;
            case R.id.layout_ship:
                startActivity(ShipRoleActivity.class);
                finish();
                break;
            case R.id.layout_personal:
                startActivity(PersonalRoleActivity.class);
                finish();
                break;
            case R.id.layout_pass:
                startActivity(MainActivity.class);
                finish();
                break;
        }
    }
}
