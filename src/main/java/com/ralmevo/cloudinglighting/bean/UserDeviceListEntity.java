/*
 * Gson-mapped response whose device_list array becomes a list of DeviceBean. Each DeviceBean holds
 * the device's fields as strings under JSON names set by @SerializedName, for example picture maps
 * to deviceIconUrl and is_owner maps to owner. The KEY_ constants are separate field names that
 * sit beside this mapping.
 */
package com.ralmevo.cloudinglighting.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserDeviceListEntity implements Serializable{

  public static final String KEY_USERDEVICE_ID = "device_id";
  public static final String KEY_USER_ID = "user_id";
  public static final String KEY_DEVICEVERSION = "device_version";
  public static final String KEY_CONTROLVERSION = "control_version";
  public static final String KEY_CONNECT_TYPE = "connect_type";
  public static final String KEY_USERDEVICE_STATE = "device_state";
  public static final String KEY_USERDEVICE_PIC = "device_pic_url";
  public static final String KEY_DEVICE_CONTROLURL = "control_rl";
  public static final String KEY_DEVICE_TYPE_ID = "device_type_id";
  public static final String KEY_MODULE = "module";
  public static final String KEY_USERDEVICE_NAME = "device_name";
  public static final String KEY_DEVICE_TYPE_NAME = "key_device_type_name";
  public static final String KEY_OWNER = "key_owner";
  public static final String KEY_IS_PARENT_DEVICE = "is_parent_device";

  /**
   * Gson fills this from the device_list key and leaves it null when the key is absent. It is also
   * a public field, reachable without the accessors.
   */
  @SerializedName("device_list")
  public List<DeviceBean> list;

  public List<DeviceBean> getList() {
    return list;
  }

  public void setList(List<DeviceBean> list) {
    this.list = list;
  }

  /**
   * Static nested class, so it can be created without an outer instance. All of its fields are
   * Strings.
   */
  public static class DeviceBean implements Serializable{

    @SerializedName("control_url")
    private String controlUrl;

    @SerializedName("control_version")
    private String controlVersion;

    @SerializedName("picture")
    private String deviceIconUrl;

    @SerializedName("device_id")
    private String deviceId; //设备ID

    @SerializedName("device_name")
    private String deviceName; //设备名字

    /**
     * Device state stays a raw string, so callers must interpret its values themselves.
     */
    @SerializedName("device_state")
    private String userDeviceState;

    @SerializedName("device_version")
    private String deviceVersion;

    @SerializedName("device_type_id")
    private String deviceTypeId;

    @SerializedName("module")
    private String module;

    @SerializedName("connect_type")
    private String connectType;

    /**
     * Parent-device status is kept as the raw JSON string, not a boolean.
     */
    @SerializedName("is_parent_device")
    private String isParentDevice;

    @SerializedName("device_type_name")
    private String deviceTypeName;

    @SerializedName("is_owner")
    private String owner;

    public String getIsParentDevice() {
      return isParentDevice;
    }

    public void setIsParentDevice(String isParentDevice) {
      this.isParentDevice = isParentDevice;
    }

    /**
     * Gson can create beans through this no-arg constructor, leaving each field null until its
     * JSON key is read.
     */
    public DeviceBean(){

    }
    /**
     * Parameter order does not follow the field order: owner, deviceTypeName and isParentDevice
     * come last. Every parameter is a String, so a swapped argument still compiles.
     */
    public DeviceBean(String controlUrl, String controlVersion, String deviceIconUrl, String deviceId, String deviceName, String userDeviceState, String deviceVersion, String deviceTypeId, String module, String connectType, String owner, String deviceTypeName,String isParentDevice) {
      this.controlUrl = controlUrl;
      this.controlVersion = controlVersion;
      this.deviceIconUrl = deviceIconUrl;
      this.deviceId = deviceId;
      this.deviceName = deviceName;
      this.userDeviceState = userDeviceState;
      this.deviceVersion = deviceVersion;
      this.deviceTypeId = deviceTypeId;
      this.module = module;
      this.connectType = connectType;
      this.owner = owner;
      this.deviceTypeName = deviceTypeName;
      this.isParentDevice = isParentDevice;
    }

    public String getDeviceId() {
      return deviceId;
    }

    public void setDeviceId(String deviceId) {
      this.deviceId = deviceId;
    }

    public String getUserDeviceState() {
      return userDeviceState;
    }

    public void setUserDeviceState(String userDeviceState) {
      this.userDeviceState = userDeviceState;
    }

    public String getDeviceTypeId() {
      return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
      this.deviceTypeId = deviceTypeId;
    }

    public String getConnectType() {
      return connectType;
    }

    public void setConnectType(String connectType) {
      this.connectType = connectType;
    }

    public String getControlUrl() {
      return controlUrl;
    }

    public void setControlUrl(String controlUrl) {
      this.controlUrl = controlUrl;
    }

    public String getControlVersion() {
      return controlVersion;
    }

    public void setControlVersion(String controlVersion) {
      this.controlVersion = controlVersion;
    }

    public String getDeviceVersion() {
      return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
      this.deviceVersion = deviceVersion;
    }

    public String getModule() {
      return module;
    }

    public void setModule(String module) {
      this.module = module;
    }

    public String getDeviceIconUrl() {
      return deviceIconUrl;
    }

    public void setDeviceIconUrl(String deviceIconUrl) {
      this.deviceIconUrl = deviceIconUrl;
    }

    public String getDeviceName() {
      return deviceName;
    }

    public void setDeviceName(String deviceName) {
      this.deviceName = deviceName;
    }

    public String getDeviceTypeName() {
      return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
      this.deviceTypeName = deviceTypeName;
    }

    public String getOwner() {
      return owner;
    }

    public void setOwner(String owner) {
      this.owner = owner;
    }
  }
}
