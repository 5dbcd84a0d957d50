/*
 * Keeps the parking platform's runtime state in Redis through RedisUtils: which cameras and robots
 * are online per park, the token records that show a connection is alive, and which device serves
 * each channel. It also holds cached entry, exit and fee data per channel, short-lived replies
 * polled by getDataFromRedis, and the devices that still owe a reply to a dispatched task. Keys
 * are a fixed prefix joined by underscores to a park code, channel id, serial number, token or
 * task fields, so writers and readers must build identical strings. Adding a device, clearing a
 * disconnected one and ticking off a task reply each read, edit and write back a shared value
 * under a distributed lock on that value's own Redis key. A connection lives through a token
 * record written by setTokenInfo or setRobotTokenInfo and an entry added by addParkConnectList or
 * addParkRobotConnectList. The closeForClearCache methods remove these, and the list getters prune
 * entries whose token record has lapsed.
 */
package com.ellerix.datacenter.service.handle;

import com.ellerix.cloudcenter.api.request.CarEnterRequest;
import com.ellerix.cloudcenter.api.request.CarExitRequest;
import com.ellerix.cloudcenter.api.response.QueryOrderFeeResponse;
import com.ellerix.commonbase.DataChangeTools;
import com.ellerix.commonbase.DateTools;
import com.ellerix.commonbase.FixSizeLinkedList;
import com.ellerix.commonbase.ToolsUtil;
import com.ellerix.commonbase.UUIDTools;
import com.ellerix.commonbase.exception.ResponseBodyException;
import com.ellerix.datacenter.api.request.SendRequest;
import com.ellerix.datacenter.api.response.p2c.RemoteSwitchResponse;
import com.ellerix.datacenter.domain.vo.p2c.ChannelRecentPlateNumsVo;
import com.ellerix.datacenter.domain.vo.p2c.ParkConnectedDeviceVo;
import com.ellerix.datacenter.domain.vo.p2c.TokenDeviceVo;
import com.ellerix.datacenter.redis.RedisUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 通道及设备缓存处理器
 */
@Component
public class CacheHandle {

    private static final Logger log = LoggerFactory.getLogger(CacheHandle.class);

    /**
     * The single gateway to Redis for every read, write, expiry and distributed lock in this
     * class.
     */
    @Autowired
    private RedisUtils redisUtils;


    /**
     * The pause in milliseconds between polls in getDataFromRedis, so a 4000 ms timeout allows
     * roughly 80 reads of the reply key.
     */
    private static final int INTERVAL = 50;



    /**
     * 发送设备列表存放缓存时间
     */
    private static final long EXPIRE_TIME_SEND_DEVICES_ = 88860L;

    /**
     * 根据客户端名称（车场编号_序列号）清除缓存
     */
    public boolean closeForClearCache(String clientName) {
        // The name must split into exactly two parts on underscores. For example, "P001_SN9" gives
        // park P001 and serial SN9, while "P_001_SN9" yields three parts and returns false, so a
        // park code or serial containing an underscore cannot be cleared this way.
        String[] clientNameArr = clientName.split("_");
        if (clientNameArr.length != 2) {
            return false;
        }
        // The channel code is not part of the client name, so it is recovered from the live token
        // record. If the serial has no token or the token record has expired, nothing is cleared
        // and false is returned.
        TokenDeviceVo tokenInfo = this.getTokenInfo2(clientNameArr[0], clientNameArr[1]);
        if (tokenInfo!=null) {
            return this.closeForClearCache(clientNameArr[0], clientNameArr[1], tokenInfo.getInandoutCode());
        } else {
            return false;
        }
    }


    /**
     * 断开连接时清除缓存
     *
     * @return
     */
    public boolean closeForClearCache(String parkCode, String serialNumber,String inandoutCode) {
        String clientName = parkCode + "_" + serialNumber;
        // 在线车场名单
        String key1 = "P2C_PARK_CONNECTED_LIST_" + parkCode;
        //设备的key
        String key3 = "P2C_CONNECTED_DEVICE_TOKEN_" + clientName;
        // The token must be read before key3 is deleted, because key2 is built from it.
        String token = (String) redisUtils.get(key3);
        //设备缓存的key
        String key2 = "P2C_CHANNEL_" + parkCode + "_" + token;
        if (redisUtils.exists(key2)) {
            redisUtils.remove(key2);
        }
        if (redisUtils.exists(key3)) {
            redisUtils.remove(key3);
        }





        // The channel's camera mapping is removed only when it still names this device, so a
        // different device already serving the channel keeps its entry.
        String key4 = "P2C_SERIAL_NUMBER_" + parkCode + "_" + inandoutCode;
        if (redisUtils.exists(key4)) {
            String cacheSerialNumber = (String) redisUtils.get(key4);
            if (cacheSerialNumber.equals(serialNumber)) {
                redisUtils.remove(key4);
            }
        }



        // The connected list is shared by every device of the park, so it is edited only under a
        // distributed lock on the list key with a fresh request id. If the lock is not obtained,
        // the device stays listed and false is returned.
        if (redisUtils.exists(key1)) {
            String requestId = UUIDTools.getUuid();
            try {
                if (!redisUtils.tryGetDistributedLock(key1, requestId)) {
                    log.error("重要提示：未将设备从在线列表中移除，{}", serialNumber);
                    return false;
                }
                List<ParkConnectedDeviceVo> list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);



                //从列表中移除，也用迭代的方法进行
                Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ParkConnectedDeviceVo vo = iterator.next();
                    // Entries lacking a channel or device number are dropped as a side effect,
                    // which also keeps the equals calls below from failing on null.
                    if(vo.getInandoutCode() == null || vo.getDeviceNo() == null) {
                        iterator.remove();
                        continue;
                    }
                    // Any entry on the same channel is removed, not just this device's own entry,
                    // in line with addParkConnectList keeping one entry per channel.
                    if (vo.getInandoutCode().equals(inandoutCode)) {
                        iterator.remove();
                        continue;
                    }
                    if (vo.getDeviceNo().equals(serialNumber)) {
                        iterator.remove();
                        continue;
                    }
                    if (vo.getInandoutCode().equals(inandoutCode)) {
                        log.info("设备[{}]已经下线，由该通道的另一设备接替成为主相机，新的主相机为：{}", clientName, vo.getDeviceNo());
                        redisUtils.set(key4, vo.getDeviceNo());
                    }
                }


                // An emptied list deletes the key instead of storing an empty list, so exists
                // checks elsewhere see the park as having no connections.
                if (list == null || list.size() == 0) {
                    redisUtils.remove(key1);
                } else {
                    redisUtils.set(key1, list);
                }




            } finally {
                // The release sits in finally so the lock is let go even if reading or writing the
                // list throws.
                redisUtils.releaseDistributedLock(key1, requestId);
            }
        }


        log.info("缓存清除成功，clientName：[{}]", clientName);
        return true;
    }


    /**
     * 存放token
     * @param parkCode
     * @param token
     * @param vo
     */
    public void setTokenInfo(String parkCode, String token, TokenDeviceVo vo) {
        String key = "P2C_CHANNEL_" + parkCode + "_" + token;
        // getTokenInfo and the list getters treat this record as proof that a connection is alive.
        // Unless it is written again before its 180 expiry runs out, getParkConnectList prunes the
        // device.
        redisUtils.set(key, vo, 180L);
    }

    /**
     * 存放机器人 token
     * @param token
     * @param vo
     */
    public void setRobotTokenInfo(String token, TokenDeviceVo vo) {
        String key = "P2D_DEVICE_INFO_" + token;
        // Robot token records use their own P2D prefix with the same 180 expiry, so they never
        // share a key with camera records for the same token string.
        redisUtils.set(key, vo, 180L);
    }

    /**
     *  通过token获取机器人 token
     * @param token
     */
    public TokenDeviceVo getRobotTokenInfo(String token) {
        TokenDeviceVo tokenDeviceVo = null;
        String key = "P2D_DEVICE_INFO_" + token;
        // Null is returned both when the token is unknown and when its record has expired.
        if (redisUtils.exists(key)){
            tokenDeviceVo = (TokenDeviceVo) redisUtils.get(key);
        }
        return tokenDeviceVo;
    }

    /**
     * 机器人连接离线，清除机器人缓存
     * @param parkCode
     * @param serialNumber
     * @param inandoutCode
     * @return
     */
    public boolean closeForRobotClearCache(String parkCode, String serialNumber,String inandoutCode) {
        String clientName = parkCode + "_" + serialNumber;
        // 在线车场名单
        String key1 = "P2R_PARK_CONNECTED_LIST_" + parkCode;
        //设备的key
        String key3 = "P2D_TOKEN_" + serialNumber;
        // As with cameras, the token is read before its key is deleted, because the device-info
        // key depends on it.
        String token = (String) redisUtils.get(key3);
        //设备缓存的key
        String key2 = "P2D_DEVICE_INFO_" + token;
        if (redisUtils.exists(key2)) {
            redisUtils.remove(key2);
        }
        if (redisUtils.exists(key3)) {
            redisUtils.remove(key3);
        }
        // This is the same key that setChannelRobot and getChannelRobot use, and it is cleared
        // only if it still names this robot.
        String key4 = "CHANNEL_ROBOT_" + parkCode + "_" + inandoutCode;
        if (redisUtils.exists(key4)) {
            String cacheSerialNumber = (String) redisUtils.get(key4);
            if (cacheSerialNumber.equals(serialNumber)) {
                redisUtils.remove(key4);
            }
        }
        if (redisUtils.exists(key1)) {
            String requestId = UUIDTools.getUuid();
            try {
                if (!redisUtils.tryGetDistributedLock(key1, requestId)) {
                    log.error("重要提示：未将设备从在线列表中移除，{}", serialNumber);
                    return false;
                }
                List<ParkConnectedDeviceVo> list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);
                Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ParkConnectedDeviceVo vo = iterator.next();
                    // Unlike the camera list, only this robot's own entry is removed; other robots
                    // on the same channel stay listed.
                    if (vo.getDeviceNo().equals(serialNumber)) {
                        iterator.remove();
                        continue;
                    }
                    // For each remaining robot on the same channel, the channel's robot mapping is
                    // set to that robot's serial, so after the loop it names the last such robot
                    // in list order. If there is none, the mapping stays removed.
                    if (vo.getInandoutCode().equals(inandoutCode)) {
                        log.info("设备[{}]已经下线，由该通道的另一设备接替成为主相机，新的主相机为：{}", clientName, vo.getDeviceNo());
                        redisUtils.set(key4, vo.getDeviceNo());
                    }
                }


                if (list == null || list.size() == 0) {
                    redisUtils.remove(key1);
                } else {
                    redisUtils.set(key1, list);
                }
            } finally {
                redisUtils.releaseDistributedLock(key1, requestId);
            }
        }


        log.info("机器人缓存清除成功，clientName：[{}]", clientName);
        return true;
    }


    /**
     * 存放车场设备信息
     * @param parkCode
     * @param parkConnectedDeviceVo
     */
    public void addParkConnectList(String parkCode, ParkConnectedDeviceVo parkConnectedDeviceVo) {
        // The lock makes this read-modify-write atomic against concurrent registrations and
        // disconnect cleanups for the same park.
        String key1 = "P2C_PARK_CONNECTED_LIST_" + parkCode;
        List<ParkConnectedDeviceVo> list = new ArrayList<>();
        String requestId = UUIDTools.getUuid();
        try {

            if (!redisUtils.tryGetDistributedLock(key1, requestId)) {
                log.error("重要提示：未将设备添加到在线列表，{}", parkConnectedDeviceVo);
                return;
            }

            // Without an existing key the list starts empty, so the first device of a park creates
            // it.
            if (redisUtils.exists(key1)) {
                list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);
            }

            //先判断存放的是不是同一设备，去重，必须要迭代器遍历才能删除元素
            Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ParkConnectedDeviceVo vo = iterator.next();
                // The same device's earlier entry and any entry on the same channel are removed.
                // With [A on ch1, B on ch2], adding C on ch1 leaves [B, C], so each channel keeps
                // one listed camera.
                if (vo.getDeviceNo().equals(parkConnectedDeviceVo.getDeviceNo())) {
                    iterator.remove();
                    continue;
                }
                if (vo.getInandoutCode().equals(parkConnectedDeviceVo.getInandoutCode())) {
                    iterator.remove();
                }
            }
            // The new entry is appended only after the duplicates are cleared, so it always ends
            // up last.
            list.add(parkConnectedDeviceVo);
            log.info("<注册设备> 车场：{}当前在线设备{}台，分别是：{}", parkCode, list.size(), list);
            redisUtils.set(key1, list);
        }finally {
            redisUtils.releaseDistributedLock(key1, requestId);
        }
    }

    /**
     * 获取车场设备信息
     * @param parkCode
     * @return
     */
    public List<ParkConnectedDeviceVo> getParkConnectList(String parkCode) {
        // 在线车场名单
        String key1 = "P2C_PARK_CONNECTED_LIST_" + parkCode;
        // This read takes no lock, and an absent key gives an empty list rather than null.
        List<ParkConnectedDeviceVo> list = new ArrayList<>();
        if (redisUtils.exists(key1)) {
            list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);
        }
        int oldSize = list.size();

        //取缓存中失效的token对应的设备不显示
        Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ParkConnectedDeviceVo vo = iterator.next();
            String key3 = "P2C_CONNECTED_DEVICE_TOKEN_" + parkCode + "_" + vo.getDeviceNo();
            String token = (String) redisUtils.get(key3);

            // A device counts as online only while both its serial-to-token mapping and the
            // token's P2C_CHANNEL record exist. Losing either removes it from the returned list.
            TokenDeviceVo tokenInfo = this.getTokenInfo(parkCode, token);
            if (tokenInfo == null) {
                iterator.remove();
                log.info("<获取{}车场最新在线列表> {}设备已离线，移除成功", parkCode, vo);
            }
        }

        int newSize = list.size();
        // The pruned list is written back only when something was removed, which saves a write
        // when every device is still live.
        if (newSize != oldSize) {
            redisUtils.set(key1, list);
        }

        log.info("<获取{}车场最新在线列表> 设备：{}", parkCode, list);
        return list;
    }

    /**
     * 存放设备信息
     * @param parkCode
     * @param parkConnectedDeviceVo
     */
    public void addParkRobotConnectList(String parkCode, ParkConnectedDeviceVo parkConnectedDeviceVo) {
        String key1 = "P2R_PARK_CONNECTED_LIST_" + parkCode;
        List<ParkConnectedDeviceVo> list = new ArrayList<>();

        String requestId = UUIDTools.getUuid();
        try {
            if (!redisUtils.tryGetDistributedLock(key1, requestId)) {
                log.error("重要提示：未将设备添加到机器人在线列表，{}", parkConnectedDeviceVo);
                return;
            }
            if (redisUtils.exists(key1)) {
                list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);
            }
            //先判断存放的是不是同一设备，去重，必须要迭代器遍历才能删除元素
            Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
            while (iterator.hasNext()) {
                ParkConnectedDeviceVo vo = iterator.next();
                // Robot entries are de-duplicated by serial only, so unlike the camera list,
                // several robots may be listed for one channel.
                if (vo.getDeviceNo().equals(parkConnectedDeviceVo.getDeviceNo())) {
                    iterator.remove();
                    continue;
                }
            }

            list.add(parkConnectedDeviceVo);
            log.info("<注册机器人设备> 车场：{}当前机器人在线设备{}台，分别是：{}", parkCode, list.size(), list);
            redisUtils.set(key1, list);
        }finally {
            redisUtils.releaseDistributedLock(key1, requestId);
        }
    }


    /**
     * 获取车场设备信息
     * @param parkCode
     * @return
     */
    public List<ParkConnectedDeviceVo> getParkRobotConnectList(String parkCode) {
        String key1 = "P2R_PARK_CONNECTED_LIST_" + parkCode;
        List<ParkConnectedDeviceVo> list = new ArrayList<>();
        if (redisUtils.exists(key1)) {
            list = (List<ParkConnectedDeviceVo>) redisUtils.get(key1);
        }
        int oldSize = list.size();

        //取缓存中失效的token对应的设备不显示
        Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ParkConnectedDeviceVo vo = iterator.next();
            String key3 = "P2D_TOKEN_" + vo.getDeviceNo();
            String token = (String) redisUtils.get(key3);
            TokenDeviceVo tokenInfo = this.getTokenInfo(parkCode, token);
            if (tokenInfo == null) {
                iterator.remove();
                log.info("<获取{}车场最新机器人在线列表> {}设备已离线，移除成功", parkCode, vo);
            }
        }
        int newSize = list.size();
        if (newSize != oldSize) {
            redisUtils.set(key1, list);
        }
        log.info("<获取{}车场最新机器人在线列表> 设备：{}", parkCode, list);
        return list;
    }



    /**
     * 根据车场token设备信息
     * @param parkCode
     * @param token
     */
    public TokenDeviceVo getTokenInfo(String parkCode, String token) {
        // This is a plain lookup with no exists check, so a missing or expired record gives null.
        String key = "P2C_CHANNEL_" + parkCode + "_" + token;
        return (TokenDeviceVo) redisUtils.get(key);
    }

    /**
     * 根据车场nO获取设备信息
     * @param parkCode
     * @param serialNumber
     * @return
     */
    public TokenDeviceVo getTokenInfo2(String parkCode, String serialNumber) {
        // The lookup has two steps: serial to current token, then token to its record. If the
        // token mapping outlives the record, null is still returned.
        String key = "P2C_CONNECTED_DEVICE_TOKEN_" + parkCode + "_" + serialNumber;
        String token = (String) redisUtils.get(key);

        //再次验证token是否存在
        TokenDeviceVo tokenInfo = this.getTokenInfo(parkCode, token);
        return tokenInfo;
    }

    /**
     * 根据车场获取最新连接的token
     * @param parkCode
     * @param serialNumber
     * @return
     */
    public String getToken(String parkCode, String serialNumber) {
        // The raw token is returned without checking that its record still exists; getTokenInfo2
        // is the variant that checks.
        String key = "P2C_CONNECTED_DEVICE_TOKEN_" + parkCode + "_" + serialNumber;
        String token = (String) redisUtils.get(key);
        return token;
    }


    /**
     * 根据设备序列号找到token，再获取机器人的token信息
     * @param deviceNo
     * @return
     */
    public TokenDeviceVo getRobotTokenInfo2(String deviceNo) {
        // This mirrors getTokenInfo2 with the robot keys: serial to token via P2D_TOKEN_, then
        // token to record via getRobotTokenInfo.
        String key = "P2D_TOKEN_" + deviceNo;
        String token = (String) redisUtils.get(key);

        //再次验证token是否存在
        TokenDeviceVo tokenInfo = this.getRobotTokenInfo(token);
        return tokenInfo;
    }


    /**
     * 查询最新车场列表
     * @param parkCode
     * @return
     */
    public List<ParkConnectedDeviceVo> getConnectedList(String parkCode) {
        // The stored list is returned without pruning, unlike getParkConnectList, and null rather
        // than an empty list comes back when the park has no key.
        String key = "P2C_PARK_CONNECTED_LIST_" + parkCode;
        if (redisUtils.exists(key)) {
            List<ParkConnectedDeviceVo> list = (List<ParkConnectedDeviceVo>) redisUtils.get(key);
            return list;
        }
        return null;
    }

    /**
     * 查询最新车场列表
     * @param parkCode
     * @param inandoutCode
     * @return
     */
    public List<ParkConnectedDeviceVo> getConnectedList(String parkCode, String inandoutCode) {
        String key = "P2C_PARK_CONNECTED_LIST_" + parkCode;
        if (redisUtils.exists(key)) {
            List<ParkConnectedDeviceVo> list = (List<ParkConnectedDeviceVo>) redisUtils.get(key);
            // The filtered list is not written back to Redis, so the stored list keeps the entries
            // of every channel.
            if (list != null && list.size() > 0) {
                Iterator<ParkConnectedDeviceVo> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ParkConnectedDeviceVo vo = iterator.next();
                    // Calling equals on the argument means an entry with a null channel simply
                    // counts as not matching.
                    if (!inandoutCode.equals(vo.getInandoutCode())) {
                        iterator.remove();
                    }
                }
            }
            // The result may be an empty list; null comes back only when the park key is absent.
            return list;
        }
        return null;
    }


    /**
     * 新增或更新入口通道数据
     * @param parkCode
     * @param channelId
     * @param enterRequest
     * @return
     */
    public boolean setEntrace(String parkCode, String channelId, CarEnterRequest enterRequest) {
        String key = "P2C_CHANNEL_ENTRACE_" + parkCode + "_" + channelId;
        try {
            // No expiry argument is passed here, unlike the order-number copy in setExit. A write
            // failure is logged and reported as false rather than thrown.
            redisUtils.set(key, enterRequest);
            log.info("<通道缓存操作> 入口通道缓存保存完成，key：{}，value：{}", key, enterRequest);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis写入错误，key：{}，value：{}", key, enterRequest);
            return false;
        }
    }

    /**
     * 新增或更新出口通道数据
     * @param parkCode
     * @param channelId
     * @param exitRequest
     * @return
     */
    public boolean setExit(String parkCode, String channelId, CarExitRequest exitRequest) {
        String key = "P2C_CHANNEL_EXIT_" + parkCode + "_" + channelId;
        String key2 = null;
        // The order-number copy is written only when the request carries an order number, with an
        // expiry of 600. It lets getExitByOrderNum find the exit by order.
        if (exitRequest.getOrderNum() != null) {
            key2 = "P2C_CHANNEL_ORDER_EXIT_" + parkCode + "_" + exitRequest.getOrderNum();
        }
        try {
            redisUtils.set(key, exitRequest);
            if (key2 != null) {
                redisUtils.set(key2, exitRequest, 600L);
            }
            log.info("<通道缓存操作> 出口通道缓存保存完成，key：{}，value：{}", key, exitRequest);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis写入错误，key：{}，value：{}", key, exitRequest);
            return false;
        }
    }




    /**
     * 获取入口通道数据
     * @param parkCode
     * @param channelId
     * @return
     */
    public CarEnterRequest getEntrace(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_ENTRACE_" + parkCode + "_" + channelId;
        try {
            // A missing key and a Redis error both end in null, so callers cannot tell them apart
            // from the return value.
            if (redisUtils.exists(key)) {
                return (CarEnterRequest) redisUtils.get(key);
            }
            log.info("<通道缓存操作> 入口通道缓存未获取到数据，key：{}", key);
        } catch (Exception e) {
            log.error("<通道缓存操作> redis获取错误，key：{}", key);
        }
        return null;
    }

    /**
     * 清除入口通道数据
     * @param parkCode
     * @param channelId
     * @return
     */
    public boolean removeEntrace(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_ENTRACE_" + parkCode + "_" + channelId;
        try {
            // True is returned whether or not the key existed; only a Redis exception gives false.
            if (redisUtils.exists(key)) {
                redisUtils.remove(key);
                log.info("<通道缓存操作> 入口通道缓存清除完成，key：{}", key);
            } else {
                log.info("<通道缓存操作> 入口通道缓存没有异常数据，key：{}，跳过清除", key);
            }
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis删除错误，key：{}", key);
            return false;
        }
    }

    /**
     * 获取出口通道数据
     * @param parkCode
     * @param channelId
     * @return
     */
    public CarExitRequest getExit(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_EXIT_" + parkCode + "_" + channelId;
        try {
            if (redisUtils.exists(key)) {
                return (CarExitRequest) redisUtils.get(key);
            }
            log.info("<通道缓存操作> 出口通道缓存未获取到数据，key：{}", key);
        } catch (Exception e) {
            log.error("<通道缓存操作> redis获取错误，key：{}", key);
        }
        return null;
    }

    /**
     * 查询出口通道数据
     * @param parkCode
     * @param orderNum
     * @return
     */
    public CarExitRequest getExitByOrderNum(String parkCode, String orderNum) {
        // This reads the order-number copy that setExit writes, so it finds nothing for exits
        // stored without an order number.
        String key = "P2C_CHANNEL_ORDER_EXIT_" + parkCode + "_" + orderNum;
        try {
            if (redisUtils.exists(key)) {
                return (CarExitRequest) redisUtils.get(key);
            }
            log.info("<通道缓存操作-订单号查询> 出口通道缓存未获取到数据，key：{}", key);
        } catch (Exception e) {
            log.error("<通道缓存操作-订单号查询> redis获取错误，key：{}", key);
        }
        return null;
    }

    /**
     * 清除出口通道数据
     * @param parkCode
     * @param channelId
     * @return
     */
    public boolean removeExit(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_EXIT_" + parkCode + "_" + channelId;
        try {
            if (redisUtils.exists(key)) {
                // The cached exit is read before deletion because its order number is needed to
                // build the secondary key that setExit wrote.
                CarExitRequest carExitRequest = (CarExitRequest) redisUtils.get(key);
                log.info("<通道缓存操作> 准备清除，key：{}{}", key, carExitRequest);
                if (carExitRequest.getOrderNum() != null) {
                    // 根据订单查询的缓存也需要删除
                    String key2 = "P2C_CHANNEL_ORDER_EXIT_" + parkCode + "_" + carExitRequest.getOrderNum();
                    redisUtils.remove(key2);
                    log.info("<通道缓存操作> 出口通道订单缓存清除完成，key：{}", key);
                }
                redisUtils.remove(key);
                log.info("<通道缓存操作> 出口通道缓存清除完成，key：{}", key);
            }




            // The channel's QUERY_FEE_FAIL_ marker is cleared whether or not an exit entry
            // existed.
            String key2 = "QUERY_FEE_FAIL_" + parkCode + "_" + channelId;
            if (redisUtils.exists(key2)) {
                redisUtils.remove(key2);
            }



            String key3 = "QUERY_FEE_FAIL_" + parkCode + "_" + channelId;
            if (redisUtils.exists(key3)) {
                redisUtils.remove(key3);
            }



            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis删除错误，key：{}", key);
            return false;
        }
    }

    /**
     * 清除通道订单查询缓存
     * @param parkCode
     * @param orderNum
     * @return
     */
    public boolean removeExitOrder(String parkCode, String orderNum) {
        String key = "P2C_CHANNEL_ORDER_EXIT_" + parkCode + "_" + orderNum;
        try {

            // Only the order-number copy is removed; the channel-keyed exit entry written by
            // setExit stays.
            if (redisUtils.exists(key)) {
                redisUtils.remove(key);
                log.info("<通道订单缓存操作> 清除完成，key：{}", key);
            }
            return true;
        } catch (Exception e) {
            log.error("<通道订单缓存操作> redis删除错误，key：{}", key);
            return false;
        }
    }

    /********************************** 兼容软触发的接口 **********************************/

    /**
     * 软触发新增或更新触发编号对应的入场请求
     * @param triggerNo
     * @param enexRequest
     * @return
     */
    public boolean setSoftTrigger(String triggerNo, Object enexRequest) {
        // The key carries the RESP_MSG_ prefix so that getSoftTrigger finds it, since
        // getSoftTrigger reads through getDataFromRedis, which adds that prefix. The expiry passed
        // is 10.
        String key = "RESP_MSG_P2C_SOFT_TRIGGER_" + triggerNo;
        try {
            redisUtils.set(key, enexRequest, 10L);
            log.info("<通道缓存操作> 软触发缓存保存完成，key：{}，value：{}", key, enexRequest);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis写入错误，key：{}，value：{}", key, enexRequest);
            return false;
        }
    }

    /**
     * 获取软触发缓存
     * @param triggerNo
     * @param type
     * @return
     */
    public Object getSoftTrigger(String triggerNo, int type) {
        // getDataFromRedis prepends RESP_MSG_, so the key actually polled is
        // RESP_MSG_P2C_SOFT_TRIGGER_ plus the trigger number, the one setSoftTrigger writes. The
        // wait lasts up to 4000 ms.
        String key = "P2C_SOFT_TRIGGER_" + triggerNo;
        // Type 1 expects an entry request and any other type an exit request; a stored value of
        // the other class fails the cast with ClassCastException.
        if (type == 1) {
            CarEnterRequest obj = (CarEnterRequest) this.getDataFromRedis(key, 4000L);
            return obj;
        } else {
            CarExitRequest obj = (CarExitRequest) this.getDataFromRedis(key, 4000L);
            return obj;
        }
    }


    public RemoteSwitchResponse getRemoteSwitch(String messageId) {

        // This waits up to 11000 ms for a RESP_MSG_ reply to the message id. The stored value must
        // be a String, either JSON or the REPEAT marker.
        String json = (String) this.getDataFromRedis(messageId, 11000L);
        // A REPEAT reply is not parsed; it is answered locally with result 1, the current Unix
        // timestamp and no image.
        if ("REPEAT".equals(json)) {
            RemoteSwitchResponse remoteSwitchResponse = new RemoteSwitchResponse();
            remoteSwitchResponse.setResult(1);
            remoteSwitchResponse.setExecuteTime(DateTools.unixTimestamp());
            remoteSwitchResponse.setImage(null);
            return remoteSwitchResponse;
        }

        // Text that ToolsUtil.isNotNull accepts is parsed from JSON with
        // DataChangeTools.gson2bean. Anything else, including a timeout, returns null.
        if (ToolsUtil.isNotNull(json)) {
            return DataChangeTools.gson2bean(json, RemoteSwitchResponse.class);
        }
        return null;
    }

    /**
     * 根据key在一段时间内获取响应消息
     * @param messageId
     * @param timeOut 超时时间
     * @return
     */
    public Object getDataFromRedis(String messageId, long timeOut) {
        // The RESP_MSG_ prefix is added here, so callers pass the bare id.
        String key = "RESP_MSG_" + messageId;
        Long currentTimeMillis = System.currentTimeMillis();
        // The deadline is fixed on entry. With a timeOut of 11000, the loop polls about every 50
        // ms for up to 11 seconds, roughly 220 attempts.
        Long lastTime = currentTimeMillis + timeOut;

        int n = 1;
        while (lastTime > currentTimeMillis) {
            /********************************** 获取到数据则返回，没有则超时返回空 **********************************/
            if (redisUtils.isValidity() && redisUtils.exists(key)) {
                Object data = redisUtils.get(key);
                log.info("第{}次从redis中读取到了key：{}响应的信息：{}", n, key, data);
                return data;
            }
            // An interrupt is printed and the loop keeps polling until the deadline.
            try {
                /********************************** 缓存中的key没有了，则休眠50毫秒，每50毫秒拉一次 **********************************/
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The clock is re-read after each sleep, so time spent in Redis calls also counts
            // toward the timeout.
            currentTimeMillis = System.currentTimeMillis();
            n++;
        }
        log.info("时限内未查询到key：{}响应的信息！", key);
        return null;
    }

    /**
     * 获取序列号
     * 获取最新通道对应的相机序列号，不存在则返回异常，前端需检测设备连接情况
     * @param parkCode
     * @param channelId
     * @return
     */
    public String getSerialNumber(String parkCode, String channelId) {
        // A channel with no mapped camera raises ResponseBodyException with code 3003 instead of
        // returning null.
        String deviceNo = (String) redisUtils.get("P2C_SERIAL_NUMBER_" + parkCode + "_" + channelId);
        if (deviceNo == null) {
            throw new ResponseBodyException("3003", "相机未连接");
        }
        return deviceNo;
    }


    /**
     * 设置通道对应的设备，优先设置主设备号
     * @param parkCode
     * @param channelId
     * @param deviceNo
     * @return
     */
    public boolean setDeviceNo(String parkCode, String channelId, String deviceNo, boolean isMaster) {
        String key = "P2C_SERIAL_NUMBER_" + parkCode + "_" + channelId;
        try {
            // A master always overwrites the channel's device, while a non-master only fills an
            // empty slot. With SN1 stored, a non-master SN2 leaves SN1 in place, but a master SN2
            // replaces it.
            if (isMaster) {
                redisUtils.set(key, deviceNo);
            } else {
                String otherDeviceNo = (String) redisUtils.get(key);
                if(ToolsUtil.isNull(otherDeviceNo)) {
                    redisUtils.set(key, deviceNo);
                }
            }
            return true;
        } catch (Exception e) {
            log.error("<缓存操作-通道相机序列号> redis写入异常，key：{}，value：{}", key, deviceNo);
            return false;
        }
    }


    /**
     * 缓存通道已查询的费用
     * @param parkCode
     * @param channelId
     * @param queryOrderFeeResponse
     * @return
     */
    public boolean setChannelFee(String parkCode, String channelId, QueryOrderFeeResponse queryOrderFeeResponse) {
        String key = "P2C_CHANNEL_FEE_" + parkCode + "_" + channelId;
        try {
            // Fee entries are written without an expiry argument and are removed through
            // removeChannelFee.
            redisUtils.set(key, queryOrderFeeResponse);
            log.info("<通道缓存操作> 费用缓存保存完成，key：{}，value：{}", key, queryOrderFeeResponse);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis写入错误，key：{}，value：{}", key, queryOrderFeeResponse);
            return false;
        }
    }

    /**
     * 获取通道已查询的费用
     * @param parkCode
     * @param channelId
     * @return
     */
    public QueryOrderFeeResponse getChannelFee(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_FEE_" + parkCode + "_" + channelId;
        // There is no try block here, so any exception from the read reaches the caller, unlike
        // most getters in this class.
        QueryOrderFeeResponse queryOrderFeeResponse = (QueryOrderFeeResponse) redisUtils.get(key);
        if (queryOrderFeeResponse == null) {
            log.info("<通道缓存操作> 费用缓存获取为空，parkCode：{}，channelId：{}", parkCode, channelId);
        }
        return queryOrderFeeResponse;
    }

    /**
     * 移除通道已查询的费用
     * @param parkCode
     * @param channelId
     * @return
     */
    public boolean removeChannelFee(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_FEE_" + parkCode + "_" + channelId;
        try {
            if (redisUtils.exists(key)) {
                redisUtils.remove(key);
                log.info("<通道缓存操作> 通道费用缓存清除完成，key：{}", key);
            }
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis删除错误，key：{}", key);
            return false;
        }
    }


    /**
     * 设置无入场车辆上次抓拍的车牌，无车牌入场
     * @param parkCode
     * @param channelId
     * @param plateNum
     * @return
     */
    public boolean setNoEnterPlate(String parkCode, String channelId, String plateNum) {
        String key = "P2C_CHANNEL_NOENTER_" + parkCode + "_" + channelId;
        try {
            // An expiry of 600 is passed for the remembered plate.
            redisUtils.set(key, plateNum, 600L);
            log.info("<通道缓存操作> 当前通道无入场记录的车牌，key：{}，value：{}", key, plateNum);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存操作> redis写入错误，key：{}，value：{}", key, plateNum);
            return false;
        }
    }

    /**
     * 获取缓存车场通道无入场车辆上次抓拍的车牌，无车牌入场
     * @param parkCode
     * @param channelId
     * @return
     */
    public String getNoEnterPlate(String parkCode, String channelId) {
        String key = "P2C_CHANNEL_NOENTER_" + parkCode + "_" + channelId;
        try {
            // A missing key and a Redis error both give null.
            if (!redisUtils.exists(key)) {
                return null;
            }
            return (String) redisUtils.get(key);
        } catch (Exception e) {
            log.error("<通道缓存操作> redis获取错误，key：{}", key);
            return null;
        }
    }


    /********************************** 主从缓存 **********************************/



    /**
     * 保存最近处理的10条抓拍
     * @param parkCode
     * @param channelId
     * @param channelRecentPlateNumsVo
     * @return
     */
    public boolean addMSPlateNums(String parkCode, String channelId, ChannelRecentPlateNumsVo channelRecentPlateNumsVo) {
        // The whole recent-plate list is loaded, appended to and written back, with its 1800
        // expiry set again on every add.
        String key = "MASTER_SLAVE_CHANNEL_" + parkCode + "_" + channelId;
        try {
            // This new list of size 10 is used only when the key is absent. Otherwise the stored
            // list is appended to, keeping whatever size it was created with.
            FixSizeLinkedList<ChannelRecentPlateNumsVo> fixSizeLinkedList = new FixSizeLinkedList<>(10);
            if (redisUtils.exists(key)) {
                fixSizeLinkedList = (FixSizeLinkedList<ChannelRecentPlateNumsVo>) redisUtils.get(key);
                fixSizeLinkedList.add(channelRecentPlateNumsVo);
            } else {
                fixSizeLinkedList.add(channelRecentPlateNumsVo);
            }
            redisUtils.set(key, fixSizeLinkedList, 1800L);
            log.info("<通道缓存-主从缓存操作> 保存最近处理车牌到主从缓存，key：{}，value：{}", key, fixSizeLinkedList);
            return true;
        } catch (Exception e) {
            log.error("<通道缓存-主从缓存操作> redis写入错误，key：{}", key);
            return false;
        }
    }

    /**
     * 查询最近处理的10条抓拍
     * @param parkCode
     * @param channelId
     * @return
     */
    public FixSizeLinkedList<ChannelRecentPlateNumsVo> getMSPlateNums(String parkCode, String channelId) {
        String key = "MASTER_SLAVE_CHANNEL_" + parkCode + "_" + channelId;
        try {
            if (!redisUtils.exists(key)) {
                return null;
            }
            return (FixSizeLinkedList<ChannelRecentPlateNumsVo>) redisUtils.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("<通道缓存-主从缓存操作> redis获取错误，key：{}", key);
            return null;
        }
    }


    /**
     * 保存通道对应的机器人序列号
     * @param parkCode
     * @param channelId
     * @return
     */
    public boolean setChannelRobot(String parkCode, String channelId, String serialNumber) {
        String key = "CHANNEL_ROBOT_" + parkCode + "_" + channelId;
        try {
            // The result is whatever RedisUtils.set reports, or false on an exception; no expiry
            // argument is passed.
            return redisUtils.set(key, serialNumber);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("<通道缓存-保存通道机器人序列号> redis获取错误，key：{}", key);
            return false;
        }
    }


    /**
     * 查询通道对应的机器人序列号
     * @param parkCode
     * @param channelId
     * @return
     */
    public String getChannelRobot(String parkCode, String channelId) {
        String key = "CHANNEL_ROBOT_" + parkCode + "_" + channelId;
        try {
            return (String) redisUtils.get(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("<通道缓存-获取通道机器人序列号> redis获取错误，key：{}", key);
            return null;
        }
    }


    /**
     * 公共下发设备缓存
     * @param sendRequest
     * @param serialNumberArr
     * @return true缓存成功，false缓存失败或者异常
     */
    public boolean setSendDevices(SendRequest sendRequest, String serialNumberArr) {
        // All three task fields form the key, so a request missing any of them is refused and
        // nothing is cached.
        if (sendRequest.getParkId() == null || sendRequest.getServiceType()== null || sendRequest.getTaskId() == null) {
            return false;
        }
        // The value is a single string of serials. retSendDevice removes a serial by matching it
        // plus ';', so each serial must end with a semicolon, e.g. "SN1;SN2;".
        String key = "BIZ_SEND_DEVICE_" + sendRequest.getParkId() + "_" + sendRequest.getServiceType() + "_" + sendRequest.getTaskId();
        try {
            // The same expiry is applied here and again on each partial update in retSendDevice.
            redisUtils.set(key, serialNumberArr, EXPIRE_TIME_SEND_DEVICES_);
            log.info("<下发设备缓存> 缓存设备集合，key：{}，value：{}", key, serialNumberArr);
            return true;
        } catch (Exception e) {
            log.error("<下发设备缓存> redis写入错误，key：{}，value：{}", key, serialNumberArr);
            return false;
        }
    }

    /**
     * 根据下发请求获取发送设备的序列号数组
     * @param sendRequest 下发请求
     * @return
     */
    public String getSendDevices(SendRequest sendRequest) {
        if (sendRequest.getParkId() == null || sendRequest.getServiceType()== null || sendRequest.getTaskId() == null) {
            return null;
        }
        String key = "BIZ_SEND_DEVICE_" + sendRequest.getParkId() + "_" + sendRequest.getServiceType() + "_" + sendRequest.getTaskId();
        try {
            if (!redisUtils.exists(key)) {
                return null;
            }
            // The result is the remaining semicolon-terminated serials, or null when the key is
            // missing, the request is incomplete or Redis fails.
            return (String) redisUtils.get(key);
        } catch (Exception e) {
            log.error("<获取下发设备> redis获取错误，key：{}", key);
            return null;
        }
    }

    /**
     * 收取请求的序列号
     *
     * 检查原有的设备列表是否存在该设备，存在则去除该设备，
     *    然后再检测设备列表长度，为0则删除该缓存，返回true
     *    为非0，则更新该缓存，返回false
     * 设备列表不存在，则直接返回true
     * @param sendRequest
     * @param serialNumber
     * @return true返回成功，false返回失败
     */
    public boolean retSendDevice(SendRequest sendRequest, String serialNumber) {
        // Without a complete key there is nothing to track, so the request is treated as fully
        // answered and true is returned.
        if (sendRequest.getParkId() == null || sendRequest.getServiceType()== null || sendRequest.getTaskId() == null) {
            return true;
        }
        String key = "BIZ_SEND_DEVICE_" + sendRequest.getParkId() + "_" + sendRequest.getServiceType() + "_" + sendRequest.getTaskId();


        String reqId = UUIDTools.getUuid();
        try {
            // Replies for one task may arrive concurrently and update one string, so each update
            // holds a lock on the task key. Failing to lock returns false, the same result as
            // devices still pending.
            if (!redisUtils.tryGetDistributedLock(key, reqId)) {
                return false;
            }
            // A missing key counts as finished, which covers a record that expired or was already
            // emptied by an earlier reply.
            if (!redisUtils.exists(key)) {
                return true;
            } else {
                String devices = (String) redisUtils.get(key);
                // For example, stored "SN1;SN2;" and a reply from SN1 give "SN2;", which is
                // rewritten and returns false. The later SN2 reply leaves an empty string, so the
                // key is deleted and true is returned. A serial not in the string changes nothing
                // and returns false while others remain.
                String newDevices = devices.replace(serialNumber + ";", "");
                if (newDevices.length() != 0) {
                    redisUtils.set(key, newDevices, EXPIRE_TIME_SEND_DEVICES_);
                    log.info("<下发设备响应成功操作> 更新设备列表，newDevices：{}", newDevices);

                    return false;
                } else {
                    redisUtils.remove(key);
                    log.info("<下发设备响应成功操作> 所有设备都响应成功，key：{}", key);
                    return true;
                }
            }
        } catch (Exception e) {
            log.error("<下发设备响应成功操作> redis获取错误，serialNumber：{}", serialNumber);
            return false;
        } finally {
            redisUtils.releaseDistributedLock(key, reqId);
        }
    }

    /**
     * 移除通道机器人的序列号
     * @param parkCode
     * @param channelId
     */
    public void removeChannelRobot(String parkCode, String channelId) {
        String key = "CHANNEL_ROBOT_" + parkCode + "_" + channelId;
        try {
            // The key is deleted without an exists check, and errors are printed and logged rather
            // than reported to the caller.
            redisUtils.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
            log.error("<通道缓存-删除通道机器人序列号> redis获取错误，key：{}", key);
        }
    }
}
