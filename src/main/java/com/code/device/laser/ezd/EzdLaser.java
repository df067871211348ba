/*
 * Drives the laser marking device through the native methods of EzdCtrl. initialize loads the two
 * native libraries and starts the device once per instance, close shuts it down, and each other
 * method calls one native method on pen 0 or the loaded project, throwing an Exception when the
 * returned code is not LMC1_ERR_SUCCESS. The message for that Exception always comes from
 * getErrorMsg. The flags dllLoaded and ezdInitialized only guard initialize and close. The other
 * methods do not check them, so callers must run initialize first and rely on the native return
 * codes otherwise.
 */
package com.code.device.laser.ezd;

import java.util.Arrays;

public class EzdLaser {
  
  /**
   * 操作成功
   */
  public static final int LMC1_ERR_SUCCESS=0;
  
  /**
   * 发现EZCAD在运行
   */
  public static final int LMC1_ERR_EZCADRUN=1;
  
  /**
   * 找不到EZCAD.CFG
   */
  public static final int LMC1_ERR_NOFINDCFGFILE=2;
  
  /**
   * 打开LMC1失败
   */
  public static final int LMC1_ERR_FAILEDOPEN=3;
  
  /**
   * 没有有效的lmc1设备
   */
  public static final int LMC1_ERR_NODEVICE=4;
  
  /**
   * lmc1版本错误
   */
  public static final int LMC1_ERR_HARDVER=5;
  
  /**
   * 找不到设备配置文件
   */
  public static final int LMC1_ERR_DEVCFG=6;
  
  /**
   * 报警信号
   */
  public static final int LMC1_ERR_STOPSIGNAL=7;
  
  /**
   * 用户停止
   */
  public static final int LMC1_ERR_USERSTOP=8;
  
  /**
   * 未知的问题，请联系卡制造厂商
   */
  public static final int LMC1_ERR_UNKNOW=9;
  
  /**
   * 超时
   */
  public static final int LMC1_ERR_OUTTIME=10;
  
  /**
   * 未初始化LMC1
   */
  public static final int LMC1_ERR_NOINITIAL=11;
  
  /**
   * 读文件错误，请检查相关的文件是否存在
   */
  public static final int LMC1_ERR_READFILE=12;
  
  /**
   * 窗口为空，不允许的操作
   */
  public static final int LMC1_ERR_OWENWNDNULL=13;
  
  /**
   * 找不到指定名称的字体
   */
  public static final int LMC1_ERR_NOFINDFONT=14;
  
  /**
   * 错误的笔号
   */
  public static final int LMC1_ERR_PENNO=15;
  
  /**
   * 指定名称的对象不是文本对象，不允许的操作
   */
  public static final int LMC1_ERR_NOTTEXT=16;
  
  /**
   * 保存文件失败
   */
  public static final int LMC1_ERR_SAVEFILE=17;
  
  /**
   * 找不到指定对象
   */
  public static final int LMC1_ERR_NOFINDENT=18;
  
  /**
   * 当前状态下不能执行此操作
   */
  public static final int LMC1_ERR_STATUE=19;
  
  /**
   * Created in the constructor, so every EzdLaser holds its own native wrapper from the start.
   */
  private EzdCtrl ezd;
  
  /**
   * Becomes true only after lmc1_Initial returns "InitialSuccess" and false only after lmc1_Close
   * returns "CloseSuccess". This keeps the one-time native initialization from running twice on
   * this instance.
   */
  private boolean ezdInitialized=false;
  
  private boolean dllLoaded=false;
  
  /**
   * 构造函数
   */
  public EzdLaser() {
    ezd=new EzdCtrl();
  }
  
  /**
   * 加载动态库
   */
  private void load() throws Error {
    // MarkEzd is loaded before EzdCtrl. A missing library raises an Error such as
    // UnsatisfiedLinkError, which initialize catches.
    System.loadLibrary("MarkEzd");
    System.loadLibrary("EzdCtrl");
  }
  
  /**
   * 初始化激光设备
   * @param path EZCAD路径
   * @throws Exception
   */
  public void initialize(String path) throws Exception {
    if(!dllLoaded) {
      try {
        this.load();
      } catch (Error e) {
        e.printStackTrace();
        throw new Exception("激光设备模块不存在，无法使用激光打标功能，请联系软件开发人员");
      }
      // Set only after both libraries load, so a failed load is tried again on the next initialize
      // call.
      dllLoaded=true;
    }
    if(!ezdInitialized) {
      String isSuccess=null;
      try {
        // The false argument is fbWindow. The catch below handles only Exception, so an Error
        // thrown by the native call passes through unchanged.
        isSuccess=ezd.lmc1_Initial(path, false);
      } catch(Exception e) {
        throw new Exception("激光设备初始化函数调用失败！");
      }
      if(!"InitialSuccess".equals(isSuccess)) {
        // The failure string is parsed as an error code. A null or non-numeric string makes
        // Integer.parseInt throw NumberFormatException instead of this message.
        throw new Exception(getErrorMsg(Integer.parseInt(isSuccess))+"\n + 初始化激光设备失败,请确认激光设备硬件开关正确后重试");
      }
      ezdInitialized=true;
    }
  }
  
  public void close() throws Exception {
    if(ezdInitialized) {
      String isSuccess=null;
      try {
        isSuccess=ezd.lmc1_Close();
      } catch(Exception e) {
        throw new Exception("激光设备关闭函数调用失败！");
      }
      if(!"CloseSuccess".equals(isSuccess)) {
        // A failed close leaves ezdInitialized true, so close can be called again.
        throw new Exception(getErrorMsg(Integer.parseInt(isSuccess))+"\n + 关闭激光设备失败！");
      }
      ezdInitialized=false;
    }
  }
  
  /**
   * 更新文本
   * @param textName
   * @param textValue
   */
  public void setMarkText(String textName,String textValue) throws Exception {
    // The native code decides every failure here, for example 19 when the named object is not
    // text.
    int runCode=ezd.lmc1_ChangeTextByName( textName,textValue);
    if(runCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(runCode));
    }
  }
  
  /**
   * 调用红光指示采集点位置
   */
  public void callRedLight() throws Exception {
    int runCode=ezd.lmc1_RedLightMark();
    if(runCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(runCode));
    }
  }
  
  /**
   * 激光打标
   */
  public void mark() throws Exception {
    int runCode=ezd.lmc1_Mark(false);
    if(runCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(runCode));
    }
  }
  /**
   * 停止激光打标
   */
  public void stopMark() throws Exception {
    int runCode=ezd.lmc1_StopMark();
    if(runCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(runCode));
    }
  }
  
  /**
   * 显示激光设备界面
   */
  public void showSetDevCfg() throws Exception {
    int runCode=ezd.lmc1_SetDevCfg();
    if(runCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(runCode));
    }
  }
  
  /**
   * 加载Ezd工程文件
   * @param ezdFileName
   */
  public void loadEzdFile(String ezdFileName) throws Exception {
    int loadCode=ezd.lmc1_LoadEzdFile(ezdFileName);
    if(loadCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(loadCode));
    }
  }
  
  /**
   * 获取工程图片
   * @param fileName
   * @param width
   * @param height
   */
  public void getPrevBitmap(String fileName,int width,int height) throws Exception {
    // The path argument is empty, so fileName alone must locate the preview image.
    int loadCode=ezd.lmc1_GetPrevBitmap("",fileName,width,height);
    if(loadCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(loadCode));
    }
  }
  
  /**
   * 设置激光打标参数
   * @param loopCount
   * @param markSpeed
   * @param power
   * @param freq
   */
  public void setPenParam(int loopCount,int markSpeed,int power,int freq) throws Exception {
    // Only markSpeed, power, loopCount and frequency are set, always on pen 0, with UsePen true
    // and every other parameter zero. Frequency is scaled by 1000, so freq 20 is sent as 20000.
    int setCode=ezd.lmc1_SetPenParam(0,loopCount,markSpeed,power,0,freq*1000,0,0,0,0,0,0,0,0,0,0,0,true,0,0);
    if(setCode!=EzdLaser.LMC1_ERR_SUCCESS) {
      throw new Exception(getErrorMsg(setCode));
    }
  }
  
  /**
   * 获取加工参数
   * @return 加工参数
   */
  public int[] getPenParam() throws Exception {
    // Slots 0, 1, 2 and 4 of the native array are read, so it must hold at least five values.
    double[] points=ezd.lmc1_GetPenParam(0);
    int[] intPoints=new int[] {0,0,0,0};
    intPoints[0]=(int)points[0];
    intPoints[1]=(int)points[1];
    intPoints[2]=(int)points[2];
    // The cast applies before the integer division, which reverses the scaling in setPenParam:
    // 20000.0 becomes 20000 and then 20, and 999.0 becomes 0.
    intPoints[3]=(int)points[4]/1000;
    // A result of all zeros is treated as a failed read, even if the pen really holds zeros.
    if(Arrays.equals(intPoints,new int[] {0,0,0,0})) {
      throw new Exception("获取激光加工参数失败！");
    }
    return intPoints;
  }
  
  
  /**
   * 获取错误消息
   * @param errCode 错误码
   * @return 错误信息
   */
  private static String getErrorMsg(int errCode) {
    // The message reads like "运行出错，错误码--7：报警信号". Code 0 and any code from 20 upward fall to the
    // default text.
    StringBuilder errMsg=new StringBuilder("运行出错，错误码--").append(errCode).append("：");
    switch (errCode) {
      case LMC1_ERR_EZCADRUN: errMsg.append("发现EZCAD在运行");break;
      case LMC1_ERR_NOFINDCFGFILE: errMsg.append("找不到EZCAD.CFG");break;
      case LMC1_ERR_FAILEDOPEN: errMsg.append("打开LMC1失败");break;
      case LMC1_ERR_NODEVICE: errMsg.append("没有有效的lmc1设备");break;
      case LMC1_ERR_HARDVER: errMsg.append("lmc1版本错误");break;
      case LMC1_ERR_DEVCFG: errMsg.append("找不到设备配置文件");break;
      case LMC1_ERR_STOPSIGNAL: errMsg.append("报警信号");break;
      case LMC1_ERR_USERSTOP: errMsg.append("用户停止");break;
      case LMC1_ERR_UNKNOW: errMsg.append("不明错误");break;
      case LMC1_ERR_OUTTIME: errMsg.append("超时");break;
      case LMC1_ERR_NOINITIAL: errMsg.append("未初始化");break;
      case LMC1_ERR_READFILE: errMsg.append("读文件错误");break;
      case LMC1_ERR_OWENWNDNULL: errMsg.append("窗口为空");break;
      case LMC1_ERR_NOFINDFONT: errMsg.append("找不到指定名称的字体");break;
      case LMC1_ERR_PENNO: errMsg.append("错误的笔号");break;
      case LMC1_ERR_NOTTEXT: errMsg.append("指定名称的对象不是文本对象");break;
      case LMC1_ERR_SAVEFILE: errMsg.append("保存文件失败");break;
      case LMC1_ERR_NOFINDENT: errMsg.append("找不到指定对象");break;
      case LMC1_ERR_STATUE: errMsg.append("当前状态下不能执行此操作");break;
      default: errMsg.append("未找到响应错误码描述信息");
    }
    return errMsg.toString();
  }
}
