package android.zerosmart.com.zeroblelight.bluetooth;

import android.util.Log;
import android.zerosmart.com.zeroblelight.MyApp;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.UUID;

/**
 * Description: 和蓝牙帧相关的类（获取/发送蓝牙数据）
 */
public class BleFrame {

    private static final BleFrame single = new BleFrame();

    /**
     * 蓝牙服务UUID，特征UUID
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    /**
     * Commands are written to and notifications read from this one characteristic.
     */
    public static final UUID CHARACTER_UUID = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");

    /**
     * 蓝牙操作对象
     */
    private static BluetoothClient bleClient = MyApp.bleClient;

    private BleFrame(){

    }

    /**
     * 获取单列实例
     * @return 单列实例
     */
    public static BleFrame getSingle(){
        return single;
    }

    /**
     * 发送蓝牙命令到蓝牙设备
     * @param cmd 发送的命令
     */
    public void sendCmd(final byte[] cmd){
        // MyApp.cmdReturn holds the send state: -1 idle or reset, 0 write in flight, 1
        // acknowledged. When disconnected, the command is dropped here, the state is reset to -1
        // and a reconnect is started.
        if(!MyApp.getConnStatus()){
            MyApp.cmdReturn = -1;
            MyApp.connDev(MyApp.curDev);
            return;
        }
        // Only one command may be in flight. While the state is 0 this call does nothing; any
        // value other than -1, 0 or 1 sends without marking the command as in flight.
        if(MyApp.cmdReturn == 1 || MyApp.cmdReturn == -1){
            MyApp.cmdReturn = 0;
        }else if(MyApp.cmdReturn == 0){
            return;
        }
        // The state becomes 1 only after a notification follows a successful write; a failed write
        // leaves it at 0, and QueueThread counts that as a retry.
        bleClient.write(MyApp.curDev.getMac(), SERVICE_UUID, CHARACTER_UUID, cmd, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (0 == code) {
                    // Notification is subscribed again after every successful write, and any
                    // notification on the characteristic counts as success; its bytes are not
                    // checked.
                    bleClient.notify(MyApp.curDev.getMac(), SERVICE_UUID, CHARACTER_UUID, new BleNotifyResponse() {
                        @Override
                        public void onNotify(UUID service, UUID character, byte[] value) {
                            //发送给蓝牙设备指令成功
                            //设置发送结果为成功
                            MyApp.cmdReturn = 1;
                        }

                        @Override
                        public void onResponse(int code) {
                            if (0 != code) {
                                Log.e("yee","=====notify response failed=====");
                            }
                        }
                    });
                } else {
                    Log.e("yee", "=====write fail=====");
                }
            }
        });
    }

    /**
     * 获取心跳帧
     * @param sign 标识符
     * @return 字节数组
     */
    public static byte[] getHeartBeatCmd(int sign){
        // Every frame is 20 bytes: 0xFF (-1) first, 0xFE (-2) last, then 1, a command type, and
        // the number of parameter bytes that follow. Here the type is 1 with one parameter. A
        // (byte) cast keeps the low 8 bits, so 200 becomes -56 and 256 becomes 0.
        byte[] cmd = {-1, 1, 1, 1, (byte) sign, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -2};
        return cmd;
    }
    
    /**
     * 获取模式帧
     * @param key 功能标识
     * @param value 模式编号
     * @return 字节数组
     */
    public static byte[] getModelCmd(int key,int value){
        // Type 2, with two parameter bytes: key and value.
        byte[] cmd = {-1, 1, 2, 2, (byte) key, (byte) value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -2};
        return cmd;
    }

    /**
     * 获取整体设置帧
     * @param light 是否开灯
     * @param bright 亮度
     * @param speed 速度
     * @param direction 方向
     * @param model 模式
     * @param colorPre 预设颜色
     * @param rgbR 自选颜色R
     * @param rgbG 自选颜色G
     * @param rgbB 自选颜色B
     * @return 字节数组
     */
    public static byte[] getSetWholeCmd(int light,int bright,int speed,int direction,int model,int colorPre,int rgbR,int rgbG,int rgbB){
        // Type 3, with nine parameter bytes; six zeros pad it to 20.
        byte[] cmd = {-1, 1, 3, 9, (byte) light, (byte) bright, (byte) speed, (byte) direction, (byte) model, (byte) colorPre, (byte) rgbR, (byte) rgbG, (byte) rgbB, 0, 0, 0, 0, 0, 0, -2};
        return cmd;
    }

    /**
     * 获取分段设置帧
     * @param regionNo 分段编号
     * @param light 是否开灯
     * @param bright 亮度
     * @param speed 速度
     * @param direction 方向
     * @param model 模式
     * @param colorPre 预设颜色
     * @param rgbR 自选颜色R
     * @param rgbG 自选颜色G
     * @param rgbB 自选颜色B
     * @return 字节数组
     */
    public static byte[] getSetRegionCmd(int regionNo,int light,int bright,int speed,int direction,int model,int colorPre,int rgbR,int rgbG,int rgbB){
        // Type 4, with ten parameter bytes in the order of the arguments.
        byte[] cmd = {-1, 1, 4, 10, (byte) regionNo, (byte) light, (byte) bright, (byte) speed, (byte) direction, (byte) model, (byte) colorPre, (byte) rgbR, (byte) rgbG, (byte) rgbB, 0, 0, 0, 0, 0, -2};
        return cmd;
    }

    /**
     * 获取灯设置帧
     * @param lampNo 灯编号
     * @param light 是否开灯
     * @param bright 亮度
     * @param speed 速度
     * @param direction 方向
     * @param model 模式
     * @param colorPre 预设颜色
     * @param rgbR 自选颜色R
     * @param rgbG 自选颜色G
     * @param rgbB 自选颜色B
     * @return 字节数组
     */
    public static byte[] getSetLampCmd(int lampNo,int light,int bright,int speed,int direction,int model,int colorPre,int rgbR,int rgbG,int rgbB){
        // Type 5, with ten parameter bytes in the order of the arguments.
        byte[] cmd = {-1, 1, 5, 10, (byte) lampNo, (byte) light, (byte) bright, (byte) speed, (byte) direction, (byte) model, (byte) colorPre, (byte) rgbR, (byte) rgbG, (byte) rgbB, 0, 0, 0, 0, 0, -2};
        return cmd;
    }

    /**
     * 获取音乐帧
     * @param musicModel 音乐模式
     * @param value RGB颜色值
     * @param sence 渐变效果
     * @param bright 亮度
     * @param sensitive 灵敏度
     * @param colorNum 使用颜色数量
     * @return 字节数组
     */
    public static byte[] getMusicCmd(int musicModel,int value,int sence,int bright,int sensitive,int colorNum){
        // Type 6, with six parameter bytes.
        byte[] cmd = {-1, 1, 6, 6, (byte) musicModel, (byte) value, (byte) sence, (byte) bright, (byte) sensitive, (byte) colorNum, 0, 0, 0, 0, 0, 0, 0, 0, 0, -2};
        return cmd;
    }
}
