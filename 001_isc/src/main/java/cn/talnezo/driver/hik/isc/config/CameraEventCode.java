/*
 * Defines integer event-type codes for camera alarms and builds two lookup tables from them: a
 * list of every code and a map from each code to a Chinese display label. The constants are
 * implicitly public static final compile-time ints, so callers can use them in comparisons and
 * switch cases. Both tables are filled once, when the interface is initialized. A code added here
 * must be added by hand to both the list and the map before both will recognise it.
 */
package cn.talnezo.driver.hik.isc.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摄像头事件编码
 *
 */
public interface CameraEventCode {
    //视频丢失
    int VideoLoss = 0x00020101;
    //视频遮挡
    int VideoOcclusion = 0x00020102;
    //移动侦测
    int MotionDetection = 0x00020103;
    //场景变更
    int SceneChange = 0x0002021C;

    //虚焦
    int VirtualFocus = 0x0002021d;

    //报警输入
    int AlarmInput = 0x0009_0001;

    //可视域事件
    int VisualFieldEvent = 0x0002FF03;

    //GPS采集
    int GpsCollection = 0x000D_0001;

    //区域入侵
    int RegionalInvasion = 0x00020204;

    //越界侦测
    int CrossBorderDetection = 0X00020201;

    //进入区域
    int EnterArea = 0X00020202;

    //离开区域
    int LeavingArea = 0X00020203;


    //徘徊侦测
    int WanderingDetection = 0X00020206;

    //人员聚集
    int PeopleGathering = 0X00020209;

    //快速移动
    int FastMoving = 0X00020208;

    //停车侦测
    int ParkingDetection =  0X00020207;

    //物品遗留
    int ItemLeft= 0X0002020A;

    //物品拿取
    int ItemPicking = 0X0002020B;

    //人数异常
    int AbnormalNumberOfPeople = 0X00020250;

    //间距异常
    int AbnormalSpacing = 0X00020251;

   //剧烈运动
    int StrenuousExercise = 0X0002020c;

    //离岗
    int LeavingPost = 0X00020213;

    //倒地
    int FallToTheGround = 0X00020215;

    //攀高
    int Climbing = 0X0002020d;

    //重点人员起身
    int KeyPersonnelGetUp = 0X0002021A;

    // 如厕超时
    int OvertimeUsingTheToilet = 0X00020218;

    //人员站立
    int PersonnelStand = 0X00020252;

    // 静坐
    int Meditation = 0X00020253;

    //防风场滞留
    int StayInWindbreak = 0X00020219;

    //起身
    int GetUp = 0X0002020e;

    //人靠近ATM
    int PeopleNearAtm = 0X0002020f;

    //操作超时
    int OperationTimeout = 0X00020210;

    //贴纸条
    int StickerStrip = 0X00020211;

    //安装读卡器
    int InstallCardReader = 0X00020212;

    //尾随
    int Trailing = 0X00020214;

    //声强突变
    int AbruptSoundIntensity = 0X00020216;

    //折线攀高
    int PolylineClimbing = 0X00020217;

    //折线警戒面
    int BrokenLineWarningSurface = 0X0002021B;

    //温差报警
    int TemperatureDifferenceAlarm = 0x0002F006;

    //温度报警
    int TemperatureAlarm = 0x0002F005;

    // 船只检测
    int ShipInspection = 0x0002F004;

    //火点检测
    int FireDetection = 0x0002F003;

    //烟火检测
    int FireworksDetection = 0x0002F002;

    //烟雾检测
    int SmokeDetection = 0x0002F001;

    //监控点离线
    int VideoNetworkManagementMonitoringPointOffline = 0x35001001;

    /**
     * Holds all 45 codes declared above, in declaration order rather than numeric order.
     * Double-brace initialization creates an anonymous ArrayList subclass and runs the add calls
     * in its instance initializer. Only the field reference is final, so the list contents can
     * still be changed through ArrayList methods. A check such as eventTypesList.contains(code)
     * boxes the int and compares by value, so 0x00020204 matches RegionalInvasion.
     */
    List<Integer> eventTypesList = new ArrayList<Integer>(){{
        add(VideoLoss);
        add(VideoOcclusion);
        add(MotionDetection);
        add(SceneChange);
        add(VirtualFocus);
        // The underscore in 0x0009_0001 is only a digit separator, so the stored value equals
        // 0x00090001. Likewise, the 0X prefix used by later constants means the same as 0x.
        add(AlarmInput);
        add(VisualFieldEvent);
        add(GpsCollection);
        add(RegionalInvasion);
        add(CrossBorderDetection);
        add(EnterArea);
        add(LeavingArea);
        add(WanderingDetection);
        add(PeopleGathering);
        add(FastMoving);
        add(ParkingDetection);
        add(ItemLeft);
        add(ItemPicking);
        add(AbnormalNumberOfPeople);
        add(AbnormalSpacing);
        add(StrenuousExercise);
        add(LeavingPost);
        add(FallToTheGround);
        add(Climbing);
        add(KeyPersonnelGetUp);
        add(OvertimeUsingTheToilet);
        add(PersonnelStand);
        add(Meditation);
        add(StayInWindbreak);
        add(GetUp);
        add(PeopleNearAtm);
        add(OperationTimeout);
        add(StickerStrip);
        add(InstallCardReader);
        add(Trailing);
        add(AbruptSoundIntensity);
        add(PolylineClimbing);
        add(BrokenLineWarningSurface);
        add(TemperatureDifferenceAlarm);
        add(TemperatureAlarm);
        add(ShipInspection);
        add(FireDetection);
        add(FireworksDetection);
        add(SmokeDetection);
        add(VideoNetworkManagementMonitoringPointOffline);
    }};
    /**
     * Maps the same 45 codes to their labels. All 45 values are distinct, so no put overwrites an
     * earlier one, and the map's keys match the list's contents. Lookups use boxed Integer keys:
     * eventTypesMap.get(0x00020204) returns "区域入侵", an unlisted code returns null, and a Long key
     * never matches because Long never equals Integer. HashMap iteration order is unspecified, so
     * use eventTypesList when order matters.
     */
    Map<Integer, String> eventTypesMap = new HashMap<Integer, String>(){{
        put(VideoLoss, "视频丢失");
        put(VideoOcclusion, "视频遮挡");
        put(MotionDetection, "移动侦测");
        put(SceneChange, "场景变更");
        put(VirtualFocus, "虚焦");
        put(AlarmInput, "报警输入");
        put(VisualFieldEvent, "可视域事件");
        put(GpsCollection, "GPS采集");
        put(RegionalInvasion, "区域入侵");
        put(CrossBorderDetection, "越界侦测");
        put(EnterArea, "进入区域");
        put(LeavingArea, "离开区域");
        put(WanderingDetection, "徘徊侦测");
        put(PeopleGathering, "人员聚集");
        put(FastMoving, "快速移动");
        put(ParkingDetection, "停车侦测");
        put(ItemLeft, "物品遗留");
        put(ItemPicking, "物品拿取");
        put(AbnormalNumberOfPeople, "人数异常");
        put(AbnormalSpacing, "间距异常");
        put(StrenuousExercise, "剧烈运动");
        put(LeavingPost, "离岗");
        put(FallToTheGround, "倒地");
        put(Climbing, "攀高");
        put(KeyPersonnelGetUp, "重点人员起身");
        put(OvertimeUsingTheToilet, "如厕超时");
        put(PersonnelStand, "人员站立");
        put(Meditation, "静坐");
        put(StayInWindbreak, "防风场滞留");
        put(GetUp, "起身");
        put(PeopleNearAtm, "人靠近ATM");
        put(OperationTimeout, "操作超时");
        put(StickerStrip, "贴纸条");
        put(InstallCardReader, "安装读卡器");
        put(Trailing, "尾随");
        put(AbruptSoundIntensity, "声强突变");
        put(PolylineClimbing, "折线攀高");
        put(BrokenLineWarningSurface, "折线警戒面");
        put(TemperatureDifferenceAlarm, "温差报警");
        put(TemperatureAlarm, "温度报警");
        put(ShipInspection, "船只检测");
        put(FireDetection, "火点检测");
        put(FireworksDetection, "烟火检测");
        put(SmokeDetection, "烟雾检测");
        put(VideoNetworkManagementMonitoringPointOffline, "监控点离线");
    }};
}
