/*
 * Runs a live broadcast screen: it sets up the camera preview with a beauty filter, starts RTMP
 * streaming to the URL from the intent, and opens a WebSocket whose path is built from the
 * intent's markerId and the saved user id. Barrage beans posted on EventBus are collected in a
 * list and shown through the adapter, and changes in network type raise toasts. onCreate fixes the
 * setup order, since the camera view must exist before LiveUI is built and the list must exist
 * before EventBus registration. onDestroy undoes each registration and releases the socket and the
 * camera view.
 */
package com.telvenix.shuoshuosousou.activity.live;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.carlt.networklibs.NetType;
import com.carlt.networklibs.NetworkManager;
import com.carlt.networklibs.annotation.NetWork;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.adapter.LivePlayBarrageAdapter;
import com.telvenix.shuoshuosousou.base.BaseActivity;
import com.telvenix.shuoshuosousou.bean.LivePlayBarrageBean;
import com.telvenix.shuoshuosousou.socket.SocketClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;

import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.filter.hardvideofilter.BaseHardVideoFilter;
import me.lake.librestreaming.filter.hardvideofilter.HardVideoGroupFilter;
import me.lake.librestreaming.ws.StreamAVOption;
import me.lake.librestreaming.ws.StreamLiveCameraView;
import me.lake.librestreaming.ws.filter.hardfilter.GPUImageBeautyFilter;
import me.lake.librestreaming.ws.filter.hardfilter.extra.GPUImageCompatibleFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity extends BaseActivity {

    private static final String TAG = "LiveActivity";
    @BindView(R.id.lv_live_play_barrage)
    ListView mLvLivePlayBarrage;
    private LiveUI mLiveUI;
    private LivePlayBarrageAdapter mLivePlayBarrageAdapter;
    private StreamLiveCameraView mLiveCameraView;
    private String rtmpUrl;
    private SocketClient mSocketClient;
    /**
     * Defaults to 0 when the intent has no markerId extra, and becomes part of the socket path.
     */
    private int mMarkerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        // Enables the @NetWork callback in network(); the matching unregister is in onDestroy.
        NetworkManager.getInstance().registerObserver(this);
        StatusBarUtils.setTranslucentStatus(this);
        mMarkerId = getIntent().getIntExtra("markerId", 0);
        // Must run before LiveUI is built and isStreaming is checked, because this call is what
        // assigns mLiveCameraView.
        initLiveConfig();
        int userId = SPUtils.getInstance().getInt("userid");
        rtmpUrl = getIntent().getStringExtra("url");
        mLiveUI = new LiveUI(this, mLiveCameraView, rtmpUrl);
        // Starts pushing only when the view is not already streaming.
        if (!mLiveCameraView.isStreaming()) {
            mLiveCameraView.startStreaming(rtmpUrl);
        }

        mBarrageList = new ArrayList<>();
        mLivePlayBarrageAdapter = new LivePlayBarrageAdapter(this);
        mLvLivePlayBarrage.setAdapter(mLivePlayBarrageAdapter);
        // Registered once the list and its adapter exist, since a sticky bean arrives at once.
        EventBus.getDefault().register(this);
        // For markerId 5 and user id 12, the path ends in sosolive5/12.
        String socketUrl = "ws://203.0.113.10:8080/AppWS/sosolive" + mMarkerId + "/" + userId;
        try {
            mSocketClient = new SocketClient(new URI(socketUrl));
            mSocketClient.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sticky delivery hands over the last posted bean at registration, and MAIN keeps adapter
     * updates on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventBusMsg(LivePlayBarrageBean bean) {
        Log.e("hehe", "  开直播  getEventBusMsg " + bean.getData());
        // Beans without data are dropped, but the adapter still receives the whole accumulated
        // list.
        if (bean.getData() != null) {
            mBarrageList.add(bean);
        }
        mLivePlayBarrageAdapter.setData(mBarrageList);
    }

    public void initLiveConfig() {
        mLiveCameraView = findViewById(R.id.stream_previewView);
        streamAVOption = new StreamAVOption();
        streamAVOption.streamUrl = rtmpUrl;
        mLiveCameraView.init(this, streamAVOption);
        mLiveCameraView.addStreamStateListener(resConnectionListener);
        // The beauty filter is wrapped for compatibility and installed as a one-entry filter
        // group.
        LinkedList<BaseHardVideoFilter> files = new LinkedList<>();
        files.add(new GPUImageCompatibleFilter(new GPUImageBeautyFilter()));
        mLiveCameraView.setHardVideoFilter(new HardVideoGroupFilter(files));
    }

    /**
     * As a field initializer it exists before onCreate runs, so initLiveConfig can attach it; its
     * callbacks only log.
     */
    RESConnectionListener resConnectionListener = new RESConnectionListener() {
        @Override
        public void onOpenConnectionResult(int result) {
            //result 0成功  1 失败
            Log.e("hehe", "  onOpenConnectionResult  " + (result == 0 ? "成功" : "失败"));

        }

        @Override
        public void onWriteError(int errno) {
            Log.e("hehe", "  onWriteError  ");

        }

        @Override
        public void onCloseConnectionResult(int result) {
            Log.e("hehe", "  onCloseConnectionResult  " + result);

        }
    };
    private StreamAVOption streamAVOption;
    private ArrayList<LivePlayBarrageBean> mBarrageList;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first keeps later beans from reaching an activity that is being torn down.
        EventBus.getDefault().unregister(this);
        mLiveUI.quit();
        mSocketClient.close();
        mLiveCameraView.destroy();
        NetworkManager.getInstance().unRegisterObserver(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mLiveUI.quit();
    }

    @OnItemClick(R.id.lv_live_play_barrage)
    public void onItemClick(int position) {
    }

    @NetWork(netType = NetType.AUTO)
    public void network(NetType netType) {
        // Mobile data (CMNET, CMWAP) and no network each show a long toast; other types show
        // nothing.
        switch (netType) {
            case CMNET:
            case CMWAP:
                //当前使用的是流量
                ToastUtils.showLong(getResources().getString(R.string.txt_5));
                break;
            case NONE:
                //当前没有网络
                ToastUtils.showLong(getResources().getString(R.string.txt_6));
                break;
            default:
                break;

        }

    }

}
