/*
 * Hosts the Unity player and wires the SDK into the activity. onCreate registers an FSDKListener
 * bound to this activity, initialises the SDK, and then overlays a test layout whose two spinners
 * set the account type and the product id. Account, payment and exit actions are each handed to
 * the SDK's runOnMainThread. Payment builds its request from fixed sample values, the selected
 * product id and fresh random ids. Every lifecycle and result callback is forwarded to the SDK as
 * well as to the base class. The graphics API choice is kept in private preferences and read back
 * when Unity's command line is built, which adds one force flag.
 */
package com.alsalin.master;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.demo.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Spinner position 0 maps to 99 and position 1 maps to 1, so the initial 99 matches the
     * spinner's default first item.
     */
    private int type = 99; // 账号类型
    /**
     * Stays null until the payment spinner reports a selection; pay copies whatever value it holds
     * when its Runnable runs.
     */
    private String productId;

    /**
     * Preference key under which the chosen draw API code is stored and read back.
     */
    private String IS_VULKAN_VALUE =  "IS_VULKAN_VALUE";

    private void deleteAccount() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 注销账号
    	        FUser.getInstance().deleteAccount();
    		}
    	});
        
    }

    private void initSDK() {
        // 初始化游戏SDK
        // 注册监听
        FSDKListener fSDKListener = new FSDKListener();
        // The listener keeps this activity in a static field, so an exit result of 1 can finish
        // it.
        fSDKListener.init(this);
        // The listener is registered before init, so a receiver is already in place when the SDK
        // starts.
        SDK.getInstance().setSDKListener(fSDKListener);
        SDK.getInstance().init(this);

    }
    
    private void initSpinner() {
        // findViewById finds the spinner only because onCreate adds the inflated layout before
        // calling this.
        Spinner spinner_acc = findViewById(R.id.spinner);
        final String[] mAcc_items = {"游客绑邮箱", "账号绑定邮箱"};
        ArrayAdapter<String> adapter_acc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mAcc_items);
        adapter_acc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_acc.setAdapter(adapter_acc);

        spinner_acc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any position other than 0 or 1 leaves type unchanged; with two items, none
                // occurs.
                switch (i) {
                    case 0: {
                        type = 99;
                        break;
                    }
                    case 1: {
                        type = 1;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    
    private void initSpinnerPay() {
        Spinner spinner_pay = findViewById(R.id.spinner_pay);
        final String[] mItems = {"android.test.purchased"};
        ArrayAdapter<String> adapter_pay = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mItems);
        adapter_pay.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_pay.setAdapter(adapter_pay);

        spinner_pay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener indexes the same array the adapter shows, so position i is always a
                // valid index.
                productId = mItems[i];
            }
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Uses its own type parameter, which shadows the field set by the account spinner; the caller
     * decides which value is passed.
     */
    private void login(final int type) {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 登录
    	        FUser.getInstance().login(type);
    		}
    	});
        
    }

    /**
     * The request is built inside the posted Runnable, so productId is read when that runs, not
     * when pay is called. It stays null if no spinner selection has been reported.
     */
    private void pay() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 支付请求
    	        PayParams mPayParams = new PayParams();
    	        // 必填(计费点).游戏内自定义,游戏现金与人民币的汇率
    	        mPayParams.setPrice("150");
    	        // 必填(计费点).游戏内自定义,为玩家购买的游戏币数量(非游戏币价格)，游戏发放道具时用于判断数量
    	        mPayParams.setBuyNum(1);
    	        // 必填(计费点).游戏内自定义，需要与前台的区服id保持一致
    	        mPayParams.setServerId("1");
    	        // 必填(计费点),角色ID(不能重复)
    	        mPayParams.setRoleId("216315439452520449");
    	        // 必填(计费点),角色等级
    	        mPayParams.setRoleLevel(50);
    	        // 必填(计费点),角色名称
    	        mPayParams.setRoleName("大僵尸");
    	        // 必填(计费点),角色VIP等级。
    	        mPayParams.setVipLevel(1);
    	        // 可空(计费点),服务器名称
    	        mPayParams.setServerName("测试服");
    	        // 必填(计费点).游戏内自定义，1元可以兑换游戏币的数量,写死为1
    	        mPayParams.setExchangeRate("1");
    	        // 必填(计费点).道具ID(不能重复)
    	        mPayParams.setProductId(productId);
    	        // 必填(计费点).道具名称
    	        mPayParams.setProductName("60个灵玉");
    	        // 必填(计费点).角色所属公会名
    	        mPayParams.setPartyName("僵尸派");
    	        // 填入当前游戏渠道名
    	        mPayParams.setChannel(SDK.getInstance().getCurrChannel());
    	        // 用于订单查询,与参杂游戏透传参数
    	        mPayParams.setOrderId("hq_" + UUID.randomUUID().toString().replace("-", ""));
    	        // 游服透传字段
    	        mPayParams.setExtension("test-> " + UUID.randomUUID().toString().replace("-", ""));

    	        // The order id is "hq_" plus a UUID with its four dashes removed, so 3 + 32 = 35
    	        // characters; the extension uses a second, independent UUID.
    	        Log.i("HQSDK", "orderId = " + mPayParams.getOrderId());
    	        Log.i("HQSDK", "price = " + mPayParams.getPrice());
    	        Log.i("HQSDK", "productId = " + mPayParams.getProductId());
    	        Log.i("HQSDK", "extension = " + mPayParams.getExtension());
    	        // 发起支付
    	        FPay.getInstance().pay(mPayParams);
    		}
    	});
        
    }

    private void queryBindInfo() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 查询绑定状态及信息
    	        FUser.getInstance().queryAccountList();
    		}
    	});
        
    }

    private void resetPassword() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 重置密码
    	        FUser.getInstance().resetPassword();
    		}
    	});
        
    }

    private void switchAccount() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			// 切换账号
    	        FUser.getInstance().switchAccount();
    		}
    	});
        
    }

    // 测试绑定
    private void testBind(final int type) {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			FUser.getInstance().testBind(type);
    		}
    	});
        
    }

    /**
     * Passes all three strings to the SDK unchanged.
     */
    public void GameExtendInfo(String eventId, String roleId, String extendParams) {
        SDK.getInstance().gameExtendInfo(eventId, roleId, extendParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSDK();
        // addContentView layers the test controls over the content set by super.onCreate instead
        // of replacing it, wrapping content in both dimensions.
        addContentView(View.inflate(this, R.layout.activity_main, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The spinners are looked up only after the layout is added; otherwise findViewById would
        // return null.
        initSpinner();
        initSpinnerPay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This and each lifecycle forward below hands the event to the SDK before the base class,
        // except onNewIntent, which lets the base class run first.
        SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        SDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        SDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDK.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("HQSDK", "onRestoreInstanceState");
    }

    @Override
    public void onResume() {
        SDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SDK.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
        Log.d("HQSDK", "onSaveInstanceState");

    }

    @Override
    protected void onStart() {
        SDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        SDK.getInstance().onStop();
        super.onStop();
    }

    /**
     * 游戏退出
     */
    public void gameExit() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			FUser.getInstance().exit();
    		}
    	});
        
    }

    /**
     * 切换帐号(注销)
     */
    public void logout() {
    	SDK.getInstance().runOnMainThread(new Runnable() {
    		public void run() {
    			FUser.getInstance().logout();
    		}
    	});
        
    }

    public boolean preferES() {
        // True below Android 9 (API 28). On those devices the GLES flag is the default, and
        // SetDrawApi ignores its argument.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public void OpenGoogleURL(String url) {
        Intent googlePlay = new Intent(Intent.ACTION_VIEW);
        googlePlay.setData(Uri.parse(url));
        // Restricting the intent to package com.android.vending means only that app can open the
        // link; startActivity throws ActivityNotFoundException if it is not installed.
        googlePlay.setPackage("com.android.vending");
        startActivity(googlePlay);
    }

    /**
     * 强制切换显卡api
     */
    public void SetDrawApi(int api) {
        // Below API 28 the stored value is always 2. For example, SetDrawApi(1) on API 26 stores
        // 2, which later yields -force-gles.
        setDrawApi(preferES() ? 2 : api);
    }

    public void setDrawApi(int api) {
        // apply writes asynchronously, and updateUnityCommandLineArguments reads the value.
        SharedPreferences settings = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Code 1 forces Vulkan and code 2 forces GLES at the next launch; any other value falls
        // back to the API-level default.
        editor.putInt(IS_VULKAN_VALUE, api);
        editor.apply();
    }
    public int GetDrawApiIsVulkan() {
        SharedPreferences settings = getSharedPreferences("data",
                MODE_PRIVATE);
        // Returns -1 when nothing has been stored yet, which matches neither 1 nor 2.
        return settings.getInt(IS_VULKAN_VALUE, -1);
    }
    /**
     * Unity启动参数
     */
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        // The stored choice wins over the API-level default: 1 adds -force-vulkan and 2 adds
        // -force-gles. Otherwise GLES is chosen below API 28 and Vulkan from API 28 on. Each
        // branch reads the preference again.
        if(GetDrawApiIsVulkan()==1){
            return appendCommandLineArgument(cmdLine, "-force-vulkan");
        } else if(GetDrawApiIsVulkan()==2){
            return appendCommandLineArgument(cmdLine, "-force-gles");
        }else if(preferES()){
            return appendCommandLineArgument(cmdLine, "-force-gles");
        }else {
            return appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
    }

    public String appendCommandLineArgument(String cmdLine, String argument) {
        // A null or empty argument leaves the line as it is, and a null or empty line yields the
        // argument alone. For example, (null, "-force-gles") gives "-force-gles", and ("a",
        // "-force-gles") gives "a -force-gles".
        if (argument == null || argument.isEmpty())
            return cmdLine;
        if (cmdLine == null || cmdLine.isEmpty())
            return argument;

        return cmdLine + ' ' + argument;
    }

}
