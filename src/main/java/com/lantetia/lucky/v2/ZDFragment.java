/*
 * Splits the selected members of an editable member list into a chosen number of random groups and
 * shows the groups in a second list. The member list is read from the Groupdata preference as
 * JSON. If that fails it falls back to a plain list of names, which is converted and written back;
 * with nothing stored, four sample members and a group count of 2 are used. Added and deleted
 * members are written back to Groupdata, and the group count is saved on pause. The start button
 * checks the count against the number of selected members, then initList clears the result
 * adapter, fills it from getRandom and swaps the setup panel for the result list. Grouping is
 * refused while delete mode is active, and pausing the fragment ends delete mode.
 */
package com.lantetia.lucky.v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.ZDAdapter;
import com.lantetia.lucky.adapter.ZDResultAdapter;
import com.lantetia.lucky.fragment.BaseFragment;
import com.lantetia.lucky.tt.AddMemberActivity;
import com.lantetia.lucky.tt.MyApplication;
import com.lantetia.lucky.util.DialogUtil;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.value.Member;
import com.lantetia.lucky.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ZDFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_num;
    private RecyclerView rl_content;
    /**
     * Holds the member list; its data is the source for selection counts, grouping and the JSON
     * saved under Groupdata.
     */
    private ZDAdapter zdAdapter;
    private TextView del_member;
    private TextView tv_start;
    private LinearLayout ll_set;
    private RecyclerView rl_result;
    private ZDResultAdapter zdResultAdapter;
    private TextView tv_back;
    /**
     * Read by the start button to choose between running a grouping and returning to the setup
     * panel.
     */
    private boolean isRegroup;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_zd;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        find(R.id.iv_back).setOnClickListener(this);
        et_num = find(R.id.et_num);
        tv_start = find(R.id.tv_start);
        tv_start.setOnClickListener(this);
        rl_content = find(R.id.rl_content);
        rl_result = find(R.id.rl_result);
        del_member = find(R.id.del_member);
        tv_back = find(R.id.tv_back);
        find(R.id.add_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 111. onActivityResultS adds a returned name only when the
                // result code is also 111.
                startActivityForResult(new Intent().setClass(getContext(), AddMemberActivity.class), 111);
            }
        });
        zdAdapter = new ZDAdapter(R.layout.item_zd_layout);
        // With saved data, the member list and the last group count come from preferences;
        // otherwise sample members and a count of 2 are used.
        boolean hasGroup = !PreferencesUtils.getString(getContext(), PreferencesUtils.Groupdata, "").isEmpty();
        if (hasGroup) {
            try {
                List<Member> gd = new Gson().fromJson(PreferencesUtils.getString(getContext(),
                        PreferencesUtils.Groupdata), new TypeToken<List<Member>>() {
                }.getType());
                if (gd != null && !gd.isEmpty()) {
                    zdAdapter.addData(gd);
                }
            } catch (Exception e) {
                // older data stored only the member names
                List<String> gd = new Gson().fromJson(PreferencesUtils.getString(getContext(),
                        PreferencesUtils.Groupdata), new TypeToken<List<String>>() {
                }.getType());
                // Each name becomes a Member built with the same flags as a newly added member.
                // The converted list is saved so the next load parses as Member JSON.
                List<Member> gd2 = new ArrayList<>();
                for (String name : gd) {
                    gd2.add(new Member(false, name, true));
                }
                if (gd2.isEmpty()) return;
                PreferencesUtils.putString(getContext(), PreferencesUtils.Groupdata, new Gson().toJson(gd2));
                zdAdapter.addData(gd2);

            }

            String s = PreferencesUtils.getString(getContext(), "num", "0");
            et_num.setText(s);
        } else {
            Member m1 = new Member(false, "张小东", true);
            Member m2 = new Member(false, "赵小花", true);
            Member m3 = new Member(false, "李小黑", true);
            Member m4 = new Member(false, "王小白", true);
            List<Member> ms = Arrays.asList(m1, m2, m3, m4);
            zdAdapter.addData(ms);
            et_num.setText("2");
        }
        // Places the cursor after the restored count so typing extends it.
        et_num.setSelection(et_num.getText().length());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rl_content.setLayoutManager(gridLayoutManager);
        rl_content.setAdapter(zdAdapter);
        del_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label itself holds the delete-mode state. The first press sets show
                // on every member for the adapter; the next press clears show and saves the
                // remaining list under Groupdata.
                if (del_member.getText().toString().equals("删除")) {
                    del_member.setText("完成删除");
                    for (Member m1 : zdAdapter.getData()) {
                        m1.show = true;
                    }
                } else {
                    del_member.setText("删除");
                    for (Member m1 : zdAdapter.getData()) {
                        m1.show = false;
                    }
                    PreferencesUtils.putString(getContext(), PreferencesUtils.Groupdata, new Gson().toJson(zdAdapter.getData()));
                }

                zdAdapter.notifyDataSetChanged();
            }
        });

        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is allowed so the user can retype. A count above the number of
                // selected members is cleared with a toast: entering 5 with 4 selected empties the
                // field, and that change returns here at the empty check.
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    return;
                }
                try {
                    int i = Integer.valueOf(et_num.getText().toString());
                    int count = 0;
                    for (Member m1 : zdAdapter.getData()) {
                        if (m1.isSelect()) {
                            count++;
                        }
                    }

                    if (i > count) {
                        ToastUtils.show(getContext(), "不能超过最大选中成员数");
                        et_num.setText("");
                    }
                } catch (Exception e) {

                }
            }

        });

        ll_set = find(R.id.ll_set);
        rl_result.setLayoutManager(new LinearLayoutManager(getContext()));
        zdResultAdapter = new ZDResultAdapter(R.layout.item_zd_result_parent);
        rl_result.setAdapter(zdResultAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        find(R.id.container).setBackgroundResource(MyApplication.viewbg);
        // Button backgrounds follow MyApplication.button on each resume.
        tv_start.setBackgroundResource(MyApplication.button);
        tv_back.setBackgroundResource(MyApplication.button);

    }

    /**
     * This is not an override, so it runs only when called directly. A returned name is added at
     * the top of the list, and the whole list is saved.
     */
    public void onActivityResultS(int requestCode, int resultCode, Intent data) {
        if (resultCode == 111) {
            if (data != null) {
                String stringExtra = data.getStringExtra("name");
                zdAdapter.addData(0, new Member(false, stringExtra, true));
                PreferencesUtils.putString(getContext(), PreferencesUtils.Groupdata, new Gson().toJson(zdAdapter.getData()));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_start:
                // The label shows delete mode is still on, so grouping waits until deletion is
                // finished and saved.
                if (del_member.getText().toString().equals("完成删除")) {
                    ToastUtils.show(getContext(), "请完成删除后再操作");
                    return;
                }
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    ToastUtils.show(getContext(), "请输入分组个数");
                    return;
                }
                int count = 0;
                for (Member m1 : zdAdapter.getData()) {
                    if (m1.isSelect()) {
                        count++;
                    }
                }
                // This check also rejects every count when no member is selected, so getRandom
                // always has n >= gn. A count too long for an int exceeds any member count.
                int groups;
                try {
                    groups = Integer.parseInt(et_num.getText().toString());
                } catch (NumberFormatException e) {
                    groups = Integer.MAX_VALUE;
                }
                if (groups > count) {
                    ToastUtils.show(getContext(), "当前分组个数超过了超过最大选中成员数，请修改分组个数后再试！");
                    return;
                }

                // Zero passes the count check above, so it is rejected separately.
                if (groups == 0) {
                    ToastUtils.show(getContext(), "请输入分组个数");
                    return;
                }

                if (!isRegroup) {
                    boolean hasGroup = !PreferencesUtils.getString(getContext(), PreferencesUtils.Groupdata, "").isEmpty();
                    if (hasGroup) {

                        try {
                            List<Member> gd = new Gson().fromJson(PreferencesUtils.getString(getContext(),
                                    PreferencesUtils.Groupdata), new TypeToken<List<Member>>() {
                            }.getType());
                            if (gd != null && !gd.isEmpty()) {
                                // Without MyApplication.good, more than five saved members shows
                                // dialog 4 and stops. The size comes from the saved JSON, not from
                                // the adapter, and a parse failure skips this limit.
                                if (gd.size() > 5 && !MyApplication.good) {
                                    DialogUtil.show(getActivity(), 4);
                                    return;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    // initList dismisses this dialog as its last step.
                    LoadingDialog.getInstance(getContext()).setMessage("正在分组..").show();
                    try {
                        initList();
                    } catch (Exception e) {
                    }
                    // After a grouping, the start button shows a regroup label, and tv_back
                    // returns to the setup panel and restores the start label.
                    tv_start.setText("重新分配");
                    tv_back.setVisibility(View.VISIBLE);


                    tv_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rl_result.setVisibility(View.GONE);
                            ll_set.setVisibility(View.VISIBLE);
                            isRegroup = false;
                            tv_back.setVisibility(View.GONE);
                            tv_start.setText("开始分配");

                        }
                    });

                } else {
                    rl_result.setVisibility(View.GONE);
                    ll_set.setVisibility(View.VISIBLE);
                    isRegroup = false;
                    tv_back.setVisibility(View.GONE);

                }
                break;
        }
    }

    /**
     * Replaces the shown groups: the old data is cleared and the adapter notified before
     * getRandom's groups are added. The result list then takes the place of the setup panel.
     */
    private void initList() {
        if (zdResultAdapter != null && zdResultAdapter.getData() != null) {
            zdResultAdapter.getData().clear();
            zdResultAdapter.notifyDataSetChanged();
            List<List<String>> random = getRandom();
            zdResultAdapter.addData(random);

        }
        rl_result.setVisibility(View.VISIBLE);
        ll_set.setVisibility(View.GONE);
        LoadingDialog.getInstance(getContext()).dismiss();

    }

    /**
     * Deals the selected members into gn groups in rounds. In each round every group receives one
     * member, in random group order, so group sizes differ by at most one; each member is drawn
     * without replacement. The result holds one list of member content strings per group, in group
     * order.
     */
    private List<List<String>> getRandom() {
        List<List<String>> result = new ArrayList<>();

        List<Member> num = new ArrayList<>();
        for (Member m : zdAdapter.getData()) {
            if (m.isSelect()) num.add(m);
        }

        int gn = Integer.parseInt(et_num.getText().toString());

        int n = num.size();

        Random random = new Random();

        int[] p_b = new int[gn]; // 每个组当前的成员个数
        Integer[][] g_m;// 将分组
        // With one member per group, each row holds one slot; the general formula below gives the
        // same length.
        if (gn == n) {
            g_m = new Integer[gn][1];
        } else {
            // Each row is sized to the largest group, n / gn rounded up. For example, 7 members in
            // 3 groups give rows of 3: one group fills its row and two leave a null slot.
            int l = 0;
            if (n % gn > 0) {
                l = n / gn + 1;
            } else {
                l = n / gn;
            }
            g_m = new Integer[gn][l];
        }

        // 初始化序号数组
        int[] n_index = new int[n];
        int[] g_index = new int[gn];
        for (int i = 0; i < gn; i++) {
            g_index[i] = i;
        }
        // 成员序号从 1 开始
        for (int i = 0; i < n; i++) {
            n_index[i] = i + 1;
        }
        int nn = n;
        int ngn = gn;
        // g_index[0..ngn-1] holds the groups not yet given a member this round, and
        // n_index[0..nn-1] holds the members not yet placed. Each pick is swapped to the end of
        // its range so it drops out.
        for (int i = 0; i < n; i++) {
            // The bound is read before the decrement, so r1 picks among the ngn remaining groups,
            // and ngn then indexes the last of them.
            int r1 = random.nextInt(ngn--);
            int r2 = random.nextInt(nn);
            int no = g_index[r1]; // 获得组序号
            // 指定组的当前成员数
            int i1 = p_b[no]++;
            // 保存组中成员的序号
            g_m[no][i1] = n_index[r2];

            g_index[r1] = g_index[ngn];
            g_index[ngn] = no;
            // Once every group has had a member this round, all groups become eligible again. With
            // 5 members in 2 groups, the fifth member goes to a random group, giving sizes 3 and
            // 2.
            if (ngn == 0)
                ngn = gn;

            // The drawn member swaps with the last unplaced one, so nextInt(nn) never picks a
            // placed member.
            int t = n_index[r2];
            n_index[r2] = n_index[--nn];
            n_index[nn] = t;

        }

        for (Integer[] integers : g_m) {
            List<String> temp = new ArrayList<>();
            for (Integer i : integers) {
                // Null slots are the unused ends of shorter groups. Stored numbers are 1-based, so
                // i - 1 indexes num.
                if (i != null) {
                    temp.add(num.get(i - 1).content);
                }
            }
            result.add(temp);
        }

        return result;
    }

    @Override
    public void onPause() {
        // Saving the count lets initView restore it. An unfinished delete mode is ended through
        // its own handler, which also saves the member list.
        PreferencesUtils.putString(getContext(), "num", et_num.getText().toString());
        if (del_member.getText().toString().equals("完成删除")) {
            del_member.callOnClick();
        }
        super.onPause();
    }
}
