package com.q1.sdk.expand.platform.bcupload;

/** 自动生成的一个资源类
 * Resource IDs of this library.
 *
  */
public final class R {

  /** 视图资源ID
   * View resource IDs.
   *
   */
  public static final class id {

    public static int tv_camera = 0x7f0902c8;
    public static int tv_album = 0x7f0902c6;
    public static int tv_cancel = 0x7f0902c9;

    /**
     * 私有构造函数防止直接被实例化去操作
     * Empty constructor to prevent instantiation.
     */
    private id() {
    }
  }

  /** 布局资源ID
   * Layout resource IDs.
   *
   */
  public static final class layout {

    public static int image_dialog = 0x7f0c0079;

    /**
     * 私有构造函数防止直接被实例化去操作
     * Empty constructor to prevent instantiation.
     */
    private layout() {
    }
  }

  /** XML资源ID
   * XML resource IDs.
   *
   */
  public static final class xml {

    /** Resource ID for file.
     */
    public static int q1_permission_file_paths = 0x7f130006;

    /**
     * 私有构造函数防止直接被实例化去操作
     */
    private xml() {
    }
  }

  /**
   * 私有构造函数防止直接被实例化去操作 , 因为它不能被实例
   * Empty constructor to prevent instantiation.
   */
  private R() {
  }
}
