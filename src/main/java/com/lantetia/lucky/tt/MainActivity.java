/*
 * Shows the subjects saved for one play mode in a list, lets the user switch modes from a
 * slide-down tab panel, and keeps five per-mode subject lists both in memory and in preferences as
 * Gson JSON. initView builds the list and wires its callbacks, loads the lists with initData, then
 * calls initTabView, whose setChecked(0) selects mode 0 and fills the adapter through setData.
 * Tapping a row opens that mode's own activity with the subject; add, edit and delete go through
 * AddSubjectActivity and return in onActivityResult, which branches on result codes 222, 333 and
 * 444, changes the lists, saves them and refreshes. Add and edit save on a new thread and then
 * post to mHandler, which dismisses the loading dialog and calls setData on the main thread; the
 * playMode field decides which list a row index refers to.
 */
package com.lantetia.lucky.tt;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lantetia.lucky.R;
import com.lantetia.lucky.adapter.MainAdapter;
import com.lantetia.lucky.entity.MainModel;
import com.lantetia.lucky.util.LogUtils;
import com.lantetia.lucky.util.PreferencesUtils;
import com.lantetia.lucky.util.ToastUtils;
import com.lantetia.lucky.view.DelTipsDialog;
import com.lantetia.lucky.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The playMode field is the one piece of state that ties the screen together: it picks the list
 * setData shows, the activity a row tap opens, and the list that the edit and delete callbacks
 * index into.
 */
@Deprecated
public class MainActivity extends BaseActivity implements View.OnClickListener {

    //一个模式对应一个data
    private List<MainModel> cqList;
    /**
     * With cqList above, these are the per-mode lists: playMode 0 uses cqList, 1 zpList, 2 kpList,
     * 3 skList and 5 zjList, and each is saved as Gson JSON under its own PreferencesUtils key.
     * Modes 4, 6 and 7 have no list, so every switch over playMode leaves those cases empty.
     */
    private List<MainModel> zpList;
    private List<MainModel> kpList;
    private List<MainModel> skList;
    private List<MainModel> zjList;

    /**
     * tv_txt1 to tv_txt8 live in the inflated tab panel, not in the activity layout. tv_txt5,
     * tv_txt7 and tv_txt8 open separate activities, while the other five call setChecked with 0,
     * 1, 2, 3 and 5, so the playMode field only ever takes those five values in this class.
     */
    private TextView tv_title, tv_txt1, tv_txt2, tv_txt3, tv_txt4, tv_txt5, tv_txt6, tv_txt7, tv_txt8;
    private LinearLayout pop_layout;

    //当前模式
    private int playMode = 0;

    /**
     * True while the tab panel is attached and shown; the title toggles it, and both a tap on the
     * shade and setChecked clear it.
     */
    private boolean isShowTab;
    /**
     * Inflated once in initTabView and then added to and removed from rl_content each time the
     * panel is shown or hidden, so the same child views and listeners are reused.
     */
    private View tabView;
    /**
     * Visible only while the tab panel is shown; a tap on it hides the panel without changing the
     * mode.
     */
    private View v_pop_shade;
    private RelativeLayout rl_content;

    private RecyclerView rlv_content;
    private MainAdapter mainAdapter;

    /**
     * Created on the main thread as a field, so handleMessage runs there; the background save
     * threads in onActivityResult use it to get back onto that thread for the UI work.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message value is not read; any message means that a save has finished, which
            // closes the dialog shown before the thread started.
            LoadingDialog.getInstance(context).dismiss();
            // Refreshes from the field playMode, i.e. the mode on screen now, which can differ
            // from the mode the saved subject belongs to.
            setData();
        }
    };


    @Override
    protected void initView() {
        super.initView();
        ImmersionBar.with(this).init();


        tv_title = find(R.id.tv_title);

        rlv_content = find(R.id.rlv_content);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rlv_content.setLayoutManager(layoutManager);
        mainAdapter = new MainAdapter(R.layout.item_my_layout);
        rlv_content.setAdapter(mainAdapter);
        rl_content = find(R.id.rl_content);

        v_pop_shade = find(R.id.v_pop_shade);
        v_pop_shade.setOnClickListener(this);


        // A row opens the activity for the current mode with the adapter's item at that position.
        // Modes 4, 6 and 7 fall to the default and do nothing, though setChecked is only reached
        // with 0, 1, 2, 3 and 5 from this class.
        mainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (playMode) {
                    case 0:
                        //抽签模式
                        startActivity(new Intent()
                                .putExtra("data", mainAdapter.getData().get(position))
                                .setClass(context, ChouQianActivity.class));
                        break;
                    case 1:
                        //转盘模式
                        startActivity(new Intent()
                                .putExtra("data", mainAdapter.getData().get(position))
                                .setClass(context, ZhuanPanActivity.class));
                        break;
                    case 2:
                        //翻牌模式
                        startActivity(new Intent()
                                .putExtra("data", mainAdapter.getData().get(position))
                                .setClass(context, FanPaiActivity.class));
                        break;
                    case 3:
                        //摇一摇模式
                        startActivity(new Intent()
                                .putExtra("data", mainAdapter.getData().get(position))
                                .setClass(context, ShakeActivity.class));
                        break;
                    case 5:
                        //抓阄模式
                        startActivity(new Intent()
                                .putExtra("data", mainAdapter.getData().get(position))
                                .setClass(context, ZhuajiuActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        // Both callbacks treat index as a position in the current mode's list. That only holds
        // because setData refills the adapter from that same list in the same order.
        mainAdapter.setClick(new MainAdapter.Click() {
            @Override
            public void edit(int index, MainModel mainModel) {
                // Type 2 marks an edit for AddSubjectActivity; index and playMode are sent along
                // so that the 444 result can say which list entry to replace.
                Intent intent = new Intent();
                //2：编辑
                intent.putExtra("type", 2);
                intent.putExtra("index", index);
                //标明先前模式
                intent.putExtra("playMode", playMode);
                // The subject sent is read from the mode list at index rather than taken from the
                // mainModel argument; both refer to the same row while the adapter mirrors the
                // list.
                switch (playMode) {
                    case 0:
                        //抽签模式
                        intent.putExtra("data", cqList.get(index));
                        break;
                    case 1:
                        //转盘模式
                        intent.putExtra("data", zpList.get(index));

                        break;
                    case 2:
                        //翻牌模式
                        intent.putExtra("data", kpList.get(index));
                        break;
                    case 3:
                        //摇一摇模式
                        intent.putExtra("data", skList.get(index));
                        break;
                    case 4:
                        //投资模式

                        break;
                    case 5:
                        //抓阄模式
                        intent.putExtra("data", zjList.get(index));
                        break;
                    case 6:
                        //摇色子模式

                        break;
                    case 7:
                        //剪刀石头布模式

                        break;
                    default:
                        break;
                }
                // Launched with request code 444, but onActivityResult branches on resultCode
                // only, so the edit path runs when the returning activity sets result 444.
                intent.setClass(context, AddSubjectActivity.class);
                startActivityForResult(intent, 444);
            }

            @Override
            public void del(int index, MainModel mainModel) {
                //展示二次确认框
                new DelTipsDialog(MainActivity.this, new DelTipsDialog.Confrim() {
                    @Override
                    public void confrim() {
                        // Runs only after the user confirms in the dialog. The entry is removed
                        // from the current mode's list and only that list is written back; the
                        // same subject stays in any other mode list.
                        switch (playMode) {
                            case 0:
                                //抽签模式
                                cqList.remove(index);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                                break;
                            case 1:
                                //转盘模式
                                zpList.remove(index);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                                break;
                            case 2:
                                //翻牌模式
                                kpList.remove(index);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                                break;
                            case 3:
                                //摇一摇模式
                                skList.remove(index);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                                break;
                            case 4:
                                //投资模式

                                break;
                            case 5:
                                //抓阄模式
                                zjList.remove(index);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
                                break;
                            case 6:
                                //摇色子模式

                                break;
                            case 7:
                                //剪刀石头布模式

                                break;
                            default:
                                break;
                        }
                        // Called here on the main thread, so no handler round-trip is needed,
                        // unlike the threaded add and edit paths.
                        setData();
                    }
                }).show();
            }
        });


        // Title taps toggle the tab panel; iv_set opens settings and iv_add starts an add in the
        // current mode.
        tv_title.setOnClickListener(this);
        find(R.id.iv_set).setOnClickListener(this);
        find(R.id.iv_add).setOnClickListener(this);

        // initData must run first: initTabView ends in setChecked(0), which calls setData and
        // reads cqList, and the lists are null until initData creates them.
        initData();
        initTabView();
    }

    /**
     * Every list is created empty before parsing, so a missing key still leaves a usable, empty
     * list. Gson.fromJson returns null for the empty default string, and addAll(null) throws a
     * NullPointerException, which each try block catches, logging the message and leaving that
     * list empty.
     */
    private void initData() {
        cqList = new ArrayList<>();
        zpList = new ArrayList<>();
        kpList = new ArrayList<>();
        skList = new ArrayList<>();
        zjList = new ArrayList<>();

        try {
            // TypeToken keeps the generic List<MainModel> type so that Gson builds MainModel
            // objects rather than generic maps.
            cqList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.MAinModeCQ, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            zpList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.MAinModeZP, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            kpList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.MAinModeKP, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            skList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.MAinModeSK, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

        try {
            zjList.addAll(new Gson().fromJson(PreferencesUtils.getString(context, PreferencesUtils.MAinModeZJ, ""), new TypeToken<List<MainModel>>() {
            }.getType()));
        } catch (NullPointerException e) {
            LogUtils.showLog("没保存内容");
        }

    }

    /**
     * The layout that find() searches for tv_title, rlv_content, rl_content, v_pop_shade, iv_set
     * and iv_add.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the activity views and the tab panel views. pop_layout has no case
        // and lands in the default branch.
        switch (v.getId()) {
            case R.id.iv_set:
                startActivity(new Intent().setClass(context, SetActivity.class));
                break;
            // The current mode is passed so that AddSubjectActivity knows where the subject
            // belongs; the result comes back as resultCode 222.
            case R.id.iv_add:
                Intent intent = new Intent().setClass(context, AddSubjectActivity.class);
                //标明先前模式
                intent.putExtra("playMode", playMode);
                startActivityForResult(intent, 222);
                break;
            case R.id.tv_title:
                // Flips the flag: a first title tap shows the panel and a second tap hides it.
                if (!isShowTab) {
                    isShowTab = true;
                } else {
                    isShowTab = false;
                }
                startAmin(isShowTab);
                break;
            case R.id.v_pop_shade:
                isShowTab = false;
                startAmin(isShowTab);
                break;
            case R.id.tv_txt1:
                setChecked(0);
                break;
            case R.id.tv_txt2:
                setChecked(1);
                break;
            case R.id.tv_txt3:
                setChecked(2);
                break;
            case R.id.tv_txt4:
                setChecked(3);
                break;
            // Opens its own activity without calling setChecked, so the playMode field, the title
            // and the selected tab stay as they were.
            case R.id.tv_txt5:
                //投资模式
                startActivity(new Intent().setClass(context, TouziActivity.class));
                break;
            case R.id.tv_txt6:
                setChecked(5);
                break;
            case R.id.tv_txt7:
                //摇色子模式
                startActivity(new Intent().setClass(context, RandomActivity.class));
                break;
            case R.id.tv_txt8:
                //剪刀石头布模式
                startActivity(new Intent().setClass(context, ZDActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Must run before any startAmin call, since startAmin uses tabView and pop_layout and its
     * listener uses the tv_txt fields.
     */
    private void initTabView() {
        tabView = getLayoutInflater().inflate(R.layout.layout_main_tab, null);
        pop_layout = tabView.findViewById(R.id.pop_layout);
        tv_txt1 = tabView.findViewById(R.id.tv_txt1);
        tv_txt2 = tabView.findViewById(R.id.tv_txt2);
        tv_txt3 = tabView.findViewById(R.id.tv_txt3);
        tv_txt4 = tabView.findViewById(R.id.tv_txt4);
        tv_txt5 = tabView.findViewById(R.id.tv_txt5);
        tv_txt6 = tabView.findViewById(R.id.tv_txt6);
        tv_txt7 = tabView.findViewById(R.id.tv_txt7);
        tv_txt8 = tabView.findViewById(R.id.tv_txt8);
        // Gives pop_layout a listener, so taps on it are handled here and go to the default case
        // of onClick.
        pop_layout.setOnClickListener(this);
        tv_txt1.setOnClickListener(this);
        tv_txt2.setOnClickListener(this);
        tv_txt3.setOnClickListener(this);
        tv_txt4.setOnClickListener(this);
        tv_txt5.setOnClickListener(this);
        tv_txt6.setOnClickListener(this);
        tv_txt7.setOnClickListener(this);
        tv_txt8.setOnClickListener(this);

        //默认抽签模式
        setChecked(0);
    }

    /**
     * Rebuilds the list for the playMode field. For modes 4, 6 and 7 nothing is added, so the list
     * ends up empty.
     */
    private void setData() {
        // Clearing before adding keeps the previous mode's rows from staying on screen. For
        // example, with cqList of 3 items shown and a switch to mode 1 with 2 items in zpList, the
        // adapter drops to 0 rows and then holds the 2 rows.
        mainAdapter.getData().clear();
        mainAdapter.notifyDataSetChanged();

        switch (playMode) {
            case 0:
                //抽签模式
                mainAdapter.addData(cqList);
                break;
            case 1:
                //转盘模式
                mainAdapter.addData(zpList);
                break;
            case 2:
                //翻牌模式
                mainAdapter.addData(kpList);
                break;
            case 3:
                //摇一摇模式
                mainAdapter.addData(skList);
                break;
            case 4:
                //投资模式

                break;
            case 5:
                //抓阄模式
                mainAdapter.addData(zjList);
                break;
            case 6:
                //摇色子模式

                break;
            case 7:
                //剪刀石头布模式
                break;
            default:
                break;
        }

    }

    /**
     * @param index 0 --7
     */
    private void setChecked(int index) {
        // Every tab is reset before one is marked, so only the chosen one ends up selected.
        tv_txt1.setSelected(false);
        tv_txt2.setSelected(false);
        tv_txt3.setSelected(false);
        tv_txt4.setSelected(false);
        tv_txt5.setSelected(false);
        tv_txt6.setSelected(false);
        tv_txt7.setSelected(false);
        tv_txt8.setSelected(false);

        // Taps are blocked from here until the hide animation started below reaches
        // onAnimationEnd, which enables all eight tabs again.
        tv_txt1.setEnabled(false);
        tv_txt2.setEnabled(false);
        tv_txt3.setEnabled(false);
        tv_txt4.setEnabled(false);
        tv_txt5.setEnabled(false);
        tv_txt6.setEnabled(false);
        tv_txt7.setEnabled(false);
        tv_txt8.setEnabled(false);

        // Modes 4, 6 and 7 set playMode and the selection but not the title, so the previous title
        // text remains.
        switch (index) {
            case 0:
                tv_txt1.setSelected(true);
                playMode = 0;
                tv_title.setText("抽签模式");
                break;
            case 1:
                tv_txt2.setSelected(true);
                playMode = 1;
                tv_title.setText("转盘模式");
                break;
            case 2:
                tv_txt3.setSelected(true);
                playMode = 2;
                tv_title.setText("卡片模式");
                break;
            case 3:
                tv_txt4.setSelected(true);
                playMode = 3;
                tv_title.setText("摇一摇模式");
                break;
            case 4:
                tv_txt5.setSelected(true);
                playMode = 4;
                break;
            case 5:
                tv_txt6.setSelected(true);
                playMode = 5;
                tv_title.setText("抓阄模式");
                break;
            case 6:
                tv_txt7.setSelected(true);
                playMode = 6;
                break;
            case 7:
                tv_txt8.setSelected(true);
                playMode = 7;
                break;
            default:
                break;
        }
        // After a mode is picked, the panel is closed and the list is refilled for the new mode.
        isShowTab = false;
        startAmin(isShowTab);
        setData();
    }


    /**
     * The parameter shadows the field of the same name, so this method reads only the value passed
     * in. Each call builds a new 200 ms linear translation for pop_layout.
     */
    private void startAmin(boolean isShowTab) {
        TranslateAnimation animation;
        if (isShowTab) {
            v_pop_shade.setVisibility(View.VISIBLE);
            // The panel is attached and the shade shown before the animation starts, so the
            // slide-in is drawn inside rl_content.
            rl_content.addView(tabView);
            // The Y offset runs from -1 to 0 times the panel's own height, so it slides down from
            // one full height above into place.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                    , 0, Animation.RELATIVE_TO_SELF, -1
                    , Animation.RELATIVE_TO_SELF, 0);
        } else {
            // The reverse move, from 0 to -1 times its own height, slides the panel up.
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                    , 0, Animation.RELATIVE_TO_SELF, 0
                    , Animation.RELATIVE_TO_SELF, -1);

            // The panel and shade are taken away right after the animation is created, not in
            // onAnimationEnd.
            rl_content.removeView(tabView);
            v_pop_shade.setVisibility(View.GONE);
        }
        // The tabs take no taps while the panel moves and accept them again at the end.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv_txt1.setEnabled(false);
                tv_txt2.setEnabled(false);
                tv_txt3.setEnabled(false);
                tv_txt4.setEnabled(false);
                tv_txt5.setEnabled(false);
                tv_txt6.setEnabled(false);
                tv_txt7.setEnabled(false);
                tv_txt8.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_txt1.setEnabled(true);
                tv_txt2.setEnabled(true);
                tv_txt3.setEnabled(true);
                tv_txt4.setEnabled(true);
                tv_txt5.setEnabled(true);
                tv_txt6.setEnabled(true);
                tv_txt7.setEnabled(true);
                tv_txt8.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.setDuration(200);
        animation.setRepeatCount(0);
        // fillAfter keeps pop_layout at the final offset once the animation ends, instead of
        // snapping back to its layout position.
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());// 不停顿  
        // setAnimation only attaches it; the explicit start begins it at once.
        pop_layout.setAnimation(animation);
        pop_layout.getAnimation().start();
    }

    /**
     * The result code decides the path: 222 add, 333 delete, 444 edit. Other codes only reach the
     * super call.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //222：添加
        if (resultCode == 222 && data != null) {
            // This playMode is the mode the subject was added for, read from the result with 0 as
            // the default, and it shadows the field of the same name.
            final int playMode = data.getIntExtra("playMode", 0);
            final boolean isAll = data.getBooleanExtra("isAll", false);
            final MainModel mainModel = (MainModel) data.getSerializableExtra("data");
            // Shown before the thread starts; the handler dismisses it after the lists are saved.
            LoadingDialog.getInstance(context).setMessage("保存中...").show();
            // Lists are changed and written to preferences off the main thread; the adapter is
            // refreshed afterwards through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // With isAll the same MainModel object goes to the front of all five lists and
                    // all five are saved. Otherwise it goes only to the list of the returned mode,
                    // and modes 4, 6 and 7 change nothing.
                    if (isAll) {
                        cqList.add(0, mainModel);
                        zpList.add(0, mainModel);
                        kpList.add(0, mainModel);
                        skList.add(0, mainModel);
                        zjList.add(0, mainModel);

                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
                    } else {
                        switch (playMode) {
                            case 0:
                                //抽签模式
                                cqList.add(0, mainModel);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                                break;
                            case 1:
                                //转盘模式
                                zpList.add(0, mainModel);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                                break;
                            case 2:
                                //翻牌模式
                                kpList.add(0, mainModel);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                                break;
                            case 3:
                                //摇一摇模式
                                skList.add(0, mainModel);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                                break;
                            case 4:
                                //投资模式

                                break;
                            case 5:
                                //抓阄模式
                                zjList.add(0, mainModel);
                                PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
                                break;
                            case 6:
                                //摇色子模式

                                break;
                            case 7:
                                //剪刀石头布模式

                                break;
                            default:
                                break;
                        }

                    }


                    // Sent on both branches, including modes 4, 6 and 7, so the loading dialog is
                    // dismissed and setData runs in every case of this path.
                    mHandler.sendEmptyMessage(1);

                }
            }).start();

        }
        //333：删除
        else if (resultCode == 333) {
            // -1 is the default when no index extra is present, and then the delete is skipped.
            int index = data.getIntExtra("index", -1);
            // Unlike the 222 and 444 paths, delete runs on the main thread and calls setData
            // directly.
            int playMode = data.getIntExtra("playMode", 0);
            if (index != -1) {
                switch (playMode) {
                    case 0:
                        //抽签模式
                        cqList.remove(index);
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                        break;
                    case 1:
                        //转盘模式
                        zpList.remove(index);
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                        break;
                    case 2:
                        //翻牌模式
                        kpList.remove(index);
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                        break;
                    case 3:
                        //摇一摇模式
                        skList.remove(index);
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                        break;
                    case 4:
                        //投资模式

                        break;
                    case 5:
                        //抓阄模式
                        zjList.remove(index);
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
                        break;
                    case 6:
                        //摇色子模式

                        break;
                    case 7:
                        //剪刀石头布模式

                        break;
                    default:
                        break;
                }
                // Refreshes the mode on screen; if the entry was removed from another mode's list,
                // the rows shown are unchanged.
                setData();
            }
        }
        //444：编辑
        else if (resultCode == 444) {
            // The edit result carries the mode, the isAll flag, the edited subject and its
            // position in that mode's list.
            final int playMode = data.getIntExtra("playMode", 0);
            final boolean isAll = data.getBooleanExtra("isAll", false);
            final MainModel mainModel = (MainModel) data.getSerializableExtra("data");
            // -1 here means no index was returned; the thread body below runs only when an index
            // is present.
            final int index = data.getIntExtra("index", -1);

            // mHandler.sendEmptyMessage sits inside the index check, so the dismiss in
            // handleMessage is reached only when the index is not -1.
            LoadingDialog.getInstance(context).setMessage("保存中...").show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //这次编辑过的主题要移除其余模式历史列表，是独一无二的
                    if (index != -1) {
                        // Without isAll, the edited subject replaces its entry in the returned
                        // mode's list and any entry with the same id is removed from the other
                        // four, leaving it in one mode only. The switch has no case for 4, 6 or 7,
                        // so those only save the unchanged lists.
                        if (!isAll) {
                            switch (playMode) {
                                // For example, editing id 12 at index 2 in mode 0 sets cqList[2]
                                // to the new model and then drops each id-12 entry found in
                                // zpList, kpList, skList and zjList.
                                case 0:
                                    //抽签模式
                                    cqList.set(index, mainModel);
                                    // Matches are by getId() only, so a list entry is removed even
                                    // if its other fields differ from the edited subject.
                                    for (int i = 0; i < zpList.size(); i++) {
                                        if (zpList.get(i).getId() == mainModel.getId()) {
                                            zpList.remove(i);
                                        }
                                    }

                                    for (int i = 0; i < kpList.size(); i++) {
                                        if (kpList.get(i).getId() == mainModel.getId()) {
                                            kpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < skList.size(); i++) {
                                        if (skList.get(i).getId() == mainModel.getId()) {
                                            skList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zjList.size(); i++) {
                                        if (zjList.get(i).getId() == mainModel.getId()) {
                                            zjList.remove(i);
                                        }
                                    }
                                    break;
                                case 1:
                                    //转盘模式
                                    zpList.set(index, mainModel);
                                    for (int i = 0; i < cqList.size(); i++) {
                                        if (cqList.get(i).getId() == mainModel.getId()) {
                                            cqList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < kpList.size(); i++) {
                                        if (kpList.get(i).getId() == mainModel.getId()) {
                                            kpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < skList.size(); i++) {
                                        if (skList.get(i).getId() == mainModel.getId()) {
                                            skList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zjList.size(); i++) {
                                        if (zjList.get(i).getId() == mainModel.getId()) {
                                            zjList.remove(i);
                                        }
                                    }
                                    break;
                                case 2:
                                    //翻牌模式
                                    kpList.set(index, mainModel);
                                    for (int i = 0; i < cqList.size(); i++) {
                                        if (cqList.get(i).getId() == mainModel.getId()) {
                                            cqList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zpList.size(); i++) {
                                        if (zpList.get(i).getId() == mainModel.getId()) {
                                            zpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < skList.size(); i++) {
                                        if (skList.get(i).getId() == mainModel.getId()) {
                                            skList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zjList.size(); i++) {
                                        if (zjList.get(i).getId() == mainModel.getId()) {
                                            zjList.remove(i);
                                        }
                                    }
                                    break;
                                case 3:
                                    //摇一摇模式
                                    skList.set(index, mainModel);
                                    for (int i = 0; i < cqList.size(); i++) {
                                        if (cqList.get(i).getId() == mainModel.getId()) {
                                            cqList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zpList.size(); i++) {
                                        if (zpList.get(i).getId() == mainModel.getId()) {
                                            zpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < kpList.size(); i++) {
                                        if (kpList.get(i).getId() == mainModel.getId()) {
                                            kpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zjList.size(); i++) {
                                        if (zjList.get(i).getId() == mainModel.getId()) {
                                            zjList.remove(i);
                                        }
                                    }
                                    break;
                                case 5:
                                    //抓阄模式
                                    zjList.set(index, mainModel);
                                    for (int i = 0; i < cqList.size(); i++) {
                                        if (cqList.get(i).getId() == mainModel.getId()) {
                                            cqList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < zpList.size(); i++) {
                                        if (zpList.get(i).getId() == mainModel.getId()) {
                                            zpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < kpList.size(); i++) {
                                        if (kpList.get(i).getId() == mainModel.getId()) {
                                            kpList.remove(i);
                                        }
                                    }
                                    for (int i = 0; i < skList.size(); i++) {
                                        if (skList.get(i).getId() == mainModel.getId()) {
                                            skList.remove(i);
                                        }
                                    }
                                    break;
                            }
                        } else {
                            // With isAll the edited subject goes into every mode list. A list with
                            // no entry of the same id gets it at the front. A list that already
                            // has one gets that entry replaced; each counter holds its position
                            // plus one, 0 when there is none.
                            int cIndex = 0;
                            // The counter is position plus one, so 0 can mean no match. For
                            // example, with cqList ids [7, 3, 9] and edited id 3, indexOf gives 1,
                            // cIndex becomes 2, and set(1, …) replaces the entry; with id 5,
                            // cIndex stays 0 and the subject goes to the front.
                            for (MainModel item : cqList) {
                                if (item.getId() == mainModel.getId()) {
                                    cIndex = cqList.indexOf(item) + 1;
                                }
                            }
                            if (cIndex == 0) {
                                cqList.add(0, mainModel);
                                LogUtils.showLog("抽签添加");
                            } else {
                                cqList.set(cIndex - 1, mainModel);
                                LogUtils.showLog("抽签编辑");
                            }

                            int zIndex = 0;
                            for (MainModel item : zpList) {
                                if (item.getId() == mainModel.getId()) {
                                    zIndex = zpList.indexOf(item) + 1;
                                }
                            }
                            if (zIndex == 0) {
                                zpList.add(0, mainModel);
                                LogUtils.showLog("转盘添加");
                            } else {
                                zpList.set(zIndex - 1, mainModel);
                                LogUtils.showLog("转盘编辑");
                            }

                            int kIndex = 0;
                            for (MainModel item : kpList) {
                                if (item.getId() == mainModel.getId()) {
                                    kIndex = kpList.indexOf(item) + 1;
                                }
                            }
                            if (kIndex == 0) {
                                kpList.add(0, mainModel);
                                LogUtils.showLog("卡片添加");
                            } else {
                                kpList.set(kIndex - 1, mainModel);
                                LogUtils.showLog("卡片编辑");
                            }
                            int sIndex = 0;
                            for (MainModel item : skList) {
                                if (item.getId() == mainModel.getId()) {
                                    sIndex = skList.indexOf(item) + 1;
                                }
                            }
                            if (sIndex == 0) {
                                skList.add(0, mainModel);
                                LogUtils.showLog("摇一摇添加");
                            } else {
                                skList.set(sIndex - 1, mainModel);
                                LogUtils.showLog("摇一摇编辑");
                            }
                            int zjIndex = 0;
                            for (MainModel item : zjList) {
                                if (item.getId() == mainModel.getId()) {
                                    zjIndex = zjList.indexOf(item) + 1;
                                }
                            }
                            if (zjIndex == 0) {
                                zjList.add(0, mainModel);
                                LogUtils.showLog("抓阄添加");
                            } else {
                                zjList.set(zjIndex - 1, mainModel);
                                LogUtils.showLog("抓阄编辑");
                            }
                        }

                        //保存所有模式的列表
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeCQ, new Gson().toJson(cqList));
                        // All five lists are written on both branches, since either branch may
                        // have changed several of them.
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZP, new Gson().toJson(zpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeKP, new Gson().toJson(kpList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeSK, new Gson().toJson(skList));
                        PreferencesUtils.putString(context, PreferencesUtils.MAinModeZJ, new Gson().toJson(zjList));
                        // Posts to the main thread so that the dialog is dismissed and the adapter
                        // refilled for the mode on screen.
                        mHandler.sendEmptyMessage(1);
                    }

                }
            }).start();
        }
        // Runs after each branch has started its work; the add and edit threads may still be
        // running at this point.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means there was
     * none yet.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Back has to be pressed twice within 2000 ms to finish. For example, a press at 10000 ms with
     * exitTime 0 gives 10000 > 2000, so the hint shows and exitTime becomes 10000; a press at
     * 11500 gives 1500 and finishes, while one at 12500 gives 2500 and shows the hint again.
     */
    private void exitApp() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.show(context, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
