/*
 * Shows a back-light switch, a side-light switch and three side-light mode switches, and turns
 * user clicks into EventBus events for the rest of the app to act on. Turning the side light off
 * unchecks and disables the three modes, and checking one mode unchecks the other two, so at most
 * one mode is on. On resume the fragment registers with EventBus and posts QueryLightStatusEvent;
 * GetLightStatusEvent replies then set the switches to match the device's status bytes. Only click
 * listeners are used, so switches changed from code post nothing back.
 */
package com.renvenex.xima;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import com.renvenex.xima.bus.BackLightChanged;
import com.renvenex.xima.bus.ConnectAnotherCycleEvent;
import com.renvenex.xima.bus.GetLightStatusEvent;
import com.renvenex.xima.bus.HighLightChanged;
import com.renvenex.xima.bus.PowerLightChanged;
import com.renvenex.xima.bus.QueryLightStatusEvent;
import com.renvenex.xima.bus.RotateLightChanged;
import com.renvenex.xima.bus.SideLightChanged;
import com.renvenex.xima.services.CommandEnum;

import de.greenrobot.event.EventBus;

/**
 *   设置界面
 *   一共两个设置选项，一个后灯，一个测灯，
 *   后灯为普通开关
 *   测灯为五选一模式
 */
public class SettingFragment extends Fragment {

    // 后灯开关
    private Switch back_light_switch;
    // 测灯开关
    private Switch side_light_switch;
    // 下面是三个测灯模式
    private Switch highligh_chk;
    private Switch rotate_chk;
    private Switch power_chk;

    private Button anotherCycle_btn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        back_light_switch = (Switch) view.findViewById(R.id.fore_light_switch);
        side_light_switch = (Switch) view.findViewById(R.id.side_light_switch);
        // 下面是三个测灯模式
        highligh_chk = (Switch) view.findViewById(R.id.highligh_chk);
        rotate_chk = (Switch) view.findViewById(R.id.rotate_chk);
        power_chk = (Switch) view.findViewById(R.id.power_chk);
        // 初始化默认状态后灯和测灯都是关闭
        back_light_switch.setChecked(false);
        side_light_switch.setChecked(false);
        highligh_chk.setEnabled(false);
        rotate_chk.setEnabled(false);
        power_chk.setEnabled(false);


        // The click has already toggled the switch, so isChecked gives the new state, which is
        // posted as-is; no other switch depends on the back light.
        back_light_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = back_light_switch.isChecked();
                // 触发后灯事件
                EventBus.getDefault().post(new BackLightChanged(b));
            }


        });


        side_light_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = side_light_switch.isChecked();

                // 设置三个按钮是否可用
                highligh_chk.setEnabled(b);
                rotate_chk.setEnabled(b);
                power_chk.setEnabled(b);
                // Clearing the modes when the side light goes off means that turning it back on
                // later starts from plain side light with no mode selected.
                if (b == false) {
                    // 不选中的话，将三个子按钮都置为未选中状态
                    highligh_chk.setChecked(false);
                    rotate_chk.setChecked(false);
                    power_chk.setChecked(false);
                    //触发测灯事件 参数false
                    EventBus.getDefault().post(new SideLightChanged(false));


                } else {
                    // 默认的选择
                    // 触发测灯事件 参数true
                    EventBus.getDefault().post(new SideLightChanged(true));
                }

            }
        });

        // All three mode switches share this pattern: checking one clears the other two and posts
        // its own event with true. Unchecking it posts SideLightChanged(true) instead of a false
        // mode event, so the side light stays lit.
        highligh_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = highligh_chk.isChecked();
                //这个三个按钮，只能是单选，
                if (b) {
                    // 选中的话其他两个就取消选中
                    rotate_chk.setChecked(false);
                    power_chk.setChecked(false);
                    //触发高个测灯事件 参数true
                    EventBus.getDefault().post(new HighLightChanged(true));

                } else {
                    // 取消选中则恢复普通测灯
                    EventBus.getDefault().post(new SideLightChanged(true));

                }

            }


        });


        // Same pattern as the high-light switch, posting RotateLightChanged when checked.
        rotate_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean b = rotate_chk.isChecked();
                //这个三个按钮，只能是单选，
                if (b) {
                    // 选中的话其他两个就取消选中
                    highligh_chk.setChecked(false);
                    power_chk.setChecked(false);
                    EventBus.getDefault().post(new RotateLightChanged(true));
                } else {
                    // 取消选中则恢复普通测灯
                    EventBus.getDefault().post(new SideLightChanged(true));

                }

            }


        });

        // Same pattern again, posting PowerLightChanged when checked.
        power_chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean b = power_chk.isChecked();
                //这个三个按钮，只能是单选，
                if (b) {
                    // 选中的话其他两个就取消选中
                    highligh_chk.setChecked(false);
                    rotate_chk.setChecked(false);
                    EventBus.getDefault().post(new PowerLightChanged(true));
                } else {
                    // 取消选中则恢复普通测灯
                    EventBus.getDefault().post(new SideLightChanged(true));

                }
            }


        });

        anotherCycle_btn = (Button) view.findViewById(R.id.anotherUnicycle);
        anotherCycle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; Cancel has a null listener, so it only closes the
                // dialog and posts nothing.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.connect_another_prompt)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The event goes out at once, while BleActivity opens only after
                                // the delay below.
                                EventBus.getDefault().post(new ConnectAnotherCycleEvent());
                                // 延迟1500毫秒后打开BleActivity
                                Handler mHandler = new Handler();
                                // The Handler is created inside a dialog click, which runs on the
                                // main thread, so the Runnable runs on the main thread too.
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Nothing opens once the screen was left within the delay.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(getActivity(), BleActivity.class);
                                        startActivity(intent);
                                    }
                                }, 1500);
                            }


                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();

            }
        });
        return view;
    }


    // 同步蓝牙去的设置的一些状态
    public void onEventMainThread(GetLightStatusEvent lightStatusEvent) {
        // EventBus calls this method on the main thread because of its name, so the switches can
        // be changed here directly. The command type chooses which light to sync and the status
        // byte chooses its state.
        CommandEnum type = lightStatusEvent.getLightStatus().getCmdType();
        byte status = lightStatusEvent.getLightStatus().getStatus();
        // Any command type other than the two cases below leaves the UI unchanged.
        switch (type) {
            case 查询测灯状态:
                // 0x01 means off with the modes disabled and 0x02 means on with no mode. 0x03,
                // 0x04 and 0x05 each select one mode with all three enabled. Any other byte leaves
                // the switches as they are.
                switch (status) {
                    case 0x01:
                        //测灯关
                        side_light_switch.setChecked(false);
                        highligh_chk.setChecked(false);
                        rotate_chk.setChecked(false);
                        power_chk.setChecked(false);
                        // 三个按钮置为不可用
                        highligh_chk.setEnabled(false);
                        rotate_chk.setEnabled(false);
                        power_chk.setEnabled(false);
                        break;
                    case 0x02:
                        side_light_switch.setChecked(true);
                        highligh_chk.setChecked(false);
                        rotate_chk.setChecked(false);
                        power_chk.setChecked(false);
                        // 测灯开
                        // 三个按钮变成可用
                        highligh_chk.setEnabled(true);
                        rotate_chk.setEnabled(true);
                        power_chk.setEnabled(true);
                        break;
                    // Example: status 0x03 checks the side-light and high-light switches and
                    // unchecks rotate and power, the same state a user reaches by clicking high
                    // light.
                    case 0x03:
                        //高个测灯开关
                        side_light_switch.setChecked(true);
                        highligh_chk.setChecked(true);
                        rotate_chk.setChecked(false);
                        power_chk.setChecked(false);
                        highligh_chk.setEnabled(true);
                        rotate_chk.setEnabled(true);
                        power_chk.setEnabled(true);
                        break;
                    case 0x04:
                        //旋转测灯开关
                        side_light_switch.setChecked(true);
                        highligh_chk.setChecked(false);
                        rotate_chk.setChecked(true);
                        power_chk.setChecked(false);
                        highligh_chk.setEnabled(true);
                        rotate_chk.setEnabled(true);
                        power_chk.setEnabled(true);
                        break;
                    case 0x05:

                        //节能测灯开关
                        side_light_switch.setChecked(true);
                        highligh_chk.setChecked(false);
                        rotate_chk.setChecked(false);
                        power_chk.setChecked(true);
                        highligh_chk.setEnabled(true);
                        rotate_chk.setEnabled(true);
                        power_chk.setEnabled(true);
                        break;

                }
                break;

            // Only status 0x01 and 0x02 change the back-light switch; other values leave it alone.
            case 查询前后灯状态:
                if (status == 0x01) {
                    // 后灯灭
                    back_light_switch.setChecked(false);
                } else if (status == 0x02) {
                    // 后灯亮
                    back_light_switch.setChecked(true);
                }
                break;
        }
    }


    @Override
    public void onResume() {
        // Registration must come before the query is posted, so that a GetLightStatusEvent sent in
        // reply can already be delivered to this fragment.
        EventBus.getDefault().register(this);

        // 查询灯光信息，初始化三个开关状态
        EventBus.getDefault().post(new QueryLightStatusEvent());

        super.onResume();

    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume; staying registered would let replies reach a
        // paused fragment and make the next onResume register a second time.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
