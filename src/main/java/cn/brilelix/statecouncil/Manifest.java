/*
 * Defines the permission string the push SDK uses, built from this application's id.
 */
package cn.brilelix.statecouncil;

public final class Manifest {
  public static final class permission {
    /**
     * 百度推送SDK
     */
    public static final String jinan = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.cn.brilelix.statecouncil.jinan";
  }
}
