package com.code.device.laser.ezd;

/**
 * EZD控制类
 */
public class EzdCtrl {
  // 入口参数表
  /**
   * @param    sEzdPath：EZCAD.exe 的路径，比如（"C:\\JCZ\\EzCAD\\" ）
   * @param    fbWindow : 是否隐藏EZCAD.exe
   * 返回值：函数返回字符串"InitialSuccess"时表示初始化成功，其他为错误/警告信息
   * 注意：初始化伴随着打开动态链接库和打开端口，所以一个应用程序中只能初始化一次，否则会出错！
   */
  public native String lmc1_Initial(String sEzdPath, boolean fbWindow);
  
  /**
   * 返回值：函数返回字符串"CloseSuccess"时表示关闭成功，应用程序结束时关闭动态链接库和端口
   */
  public native String lmc1_Close();

  /**
   * @param   sFileName : EZD文件的位置
   * @return  返回值:0,加载成功 ; 1,程序正在运行 ;3,加载失败; 4,没有初始化;
   *                  11,EZCAD未启动返回：12,尝试连接EZCAD失败;13,窗口句柄为空;14,找不到指定名称的字体;17,保存文件到EZD文件失败
   *   说明：只支持ezd文件
   */
  public native int lmc1_LoadEzdFile(String sFileName);
  
  /**
   * @param bScanOnly : 为TRUE时不掉开关
   * @return 返回值:0,执行成功 ;1,程序正在运行 ;4,没有初始化;8,其它错误
   * 说明：执行已经读入的图形文件，如果bScanOnly 为TRUE,则只走空跑一遍轨迹，而不掉开关
   */
  public native int lmc1_Mark(boolean bScanOnly);

  /**
   * @return 返回值:0,停止成功 ;1,程序正在运行 ;4,没有初始化;8,其它错误
   *说明: 强行停止雕刻
   */
  public native int lmc1_StopMark();
  
  /**
   * @param sTextName : 要修改的文本对象的名称
   * @param sValue : 修改项内容
   * @return 返回值:0,成功 ;1,EZCAD运行中;2,程序正在运行 ;4,没有初始化;15,未找到EZCAD;19,对象不是文本
   * 说明：根据对象名称修改文本内容
   */
  public native int lmc1_ChangeTextByName(String sTextName,String sValue);
   
  /**
   * @param sEntName : 要刻录的对象名称
   * @return 返回值:0,成功 ;1,EZCAD运行中;2,程序正在运行 ;4,没有初始化;15,未找到EZCAD;18表示不存在该对象
   * 说明：根据对象名称刻录
   */
  public native int lmc1_MarkEntity(String sEntName);
  
  /**
   * @return 端口电平值
   * 说明：读取IO端口。此函数要耗费一些时间，请不必频繁调用。
   */
  public native byte[] lmc1_ReadPort();

  /**
   * @param    nValue : 输出的端口数据
   * @return 成功返回0;其他返回值见"错误码"部分说明。
   * 说明：输出数字信号，相当于写DIO端口数据。
   */
  public native int lmc1_WritePort(byte[] nValue);

  /**
   * @param    sPath：要保存的图片的路径
   * @param    sFileName：要保存的图片文件名
   * @param    nWidth：图片宽度
   * @param    nHeight：图片高度
   * 返回值:0,成功;
   *   其他返回值见"错误码"部分说明。
   */
  public native int lmc1_GetPrevBitmap(String sPath,String sFileName, int nWidth, int nHeight);
 
  /**
   * @return 返回值:0,成功 ;1,EZCAD运行中;2,程序正在运行 ;4,没有初始化;
   *           15,未找到EZCAD;16,设置接口调用异常,请核实
   * 说明：显示设备设置对话框
   */  
  public native int lmc1_SetDevCfg();

  /**
   * @param bActive : TRUE为启用，FALSE为禁用
   * @param nType : 矢量填充的类型
   *                  0：	随机
   *                  1：	网格
   *                  2：	平行
   *                  3:	Z字形
   * @param nLoop : 矢量填充循环次数
   * @param nAngle1 : 填充角度
   * @param dLineDist : 线间距
   * @param dAllowance : 封口距离
   * @param dPenWidth : 笔宽
   * @param dSpace : 点间距
   * @param dExtendVal :	扩展长度或扩展线数
   * @param nBidi : 是否双向
   * @param nClose : 是否封口
   * @param nSort : 遍历方式
   * @param dExtAllow :	边缘修正时的扩展封口长度
   * @param dRandom :	随机程度(0-1)
   * @param dOverStep :	过冲距离
   * @param dSubLine :	是否采用梯次填充
   * @param dEdge : 边缘填充修正
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;
   *          15,未找到EZCAD;16,设置接口调用异常,请核实
   * 说明：修改矢量文件的填充属性
   */
  public native int lmc1_SetHatchParam(boolean bActive,int nType,int nLoop,int nAngle1,double dLineDist
      ,double dAllowance,double dPenWidth,double dSpace,double dExtendVal,int nBidi,int nClose,int nSort
      ,double dExtAllow,double dRandom,double dOverStep,double dSubLine,double dEdge );
  
  /**
   * @param sName : 字体名称
   * @param dwTextWidth : 宽度
   * @param dwTextHeight : 高度
   * @param dwFontDist : 字与字间距
   * @param dwLineDist : 行间距
   * @param dwHeightDist : 高度间距
   * @param bELeftToRight : 从左到右
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;
   *          15,未找到EZCAD;16,设置接口调用异常,请核实
   * 说明：修改字体属性
   */
  public native int lmc1_SetFontParam(String sName,double dwTextWidth,double dwTextHeight,double dwFontDist
      ,double dwLineDist,double dwHeightDist,boolean bELeftToRight);
  
  /**
   * @param Pen : 笔号
   * @return 笔参数数组
   * 说明：获取笔参数
   */
  public native double[] lmc1_GetPenParam(int Pen);
  
  /**
   * @param Pen : 笔号
   * @param nLoopCount : 加工循环次数
   * @param dMarkSpeed : 速度
   * @param dPower : 功率
   * @param dCurrent : 电流
   * @param nFreq : 频率
   * @param dFirstPulseKiller : 先脉宽
   * @param nFlyMode : 飞行模式
   * @param nHeadDelay : 引线延时
   * @param nPolyDelay : 顶点延时
   * @param nEndDelay : 拐角延时
   * @param dJumpSpeed : 跳转速度
   * @param nJumpPos : 跳转定位延时
   * @param nJumpDist : 跳转距离延时
   * @param dPulseWidth : 脉宽
   * @param dMarkAccel : 加速度
   * @param dJumpAccel : 跳转加速度
   * @param UsePen : 是否启用
   * @param OutDelay : 外扩延时
   * @param OpenDelay : 开光延时
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;16,设置接口调用异常,请核实
   * 说明：设置笔参数
   */
  public native int lmc1_SetPenParam(int Pen,int nLoopCount,double dMarkSpeed,double dPower,double dCurrent
      ,int nFreq,double dFirstPulseKiller,int nFlyMode,int nHeadDelay,int nPolyDelay,int nEndDelay,double dJumpSpeed
      ,int nJumpPos,int nJumpDist,double dPulseWidth,double dMarkAccel,double dJumpAccel,boolean UsePen
      ,int OutDelay,double OpenDelay  );

  /**
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;
   * 说明：重置加工环境
   */
  public native int lmc1_ClearEntLib();
  
  /**
   * @param    sName : 指定创建文本对象的名称
   * @param    sString : 字符串
   * @param    dPosX : 文本位置的 X 坐标
   * @param    dPosY : 文本位置的 Y坐标
   * @param    dFontAngle : 字体角度（0-360）
   * @param    nPen : 文本采用的笔号（0-255）
   * @param    dFontHeight : 字体高度
   * @param    nTextAlign : 文本的对齐方式 (0:左下，1：中心，2：右下)
   * @param    bEditable : 是否允许在 EZCAD 中编辑
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;19,状态出错；13如果对象名称与文件中的对象名称重复
   * 说明：创建文本对象，如果对象名称与文件中的对象名称重复
   */
  public native int lmc1_AddTextToLib(String sName,String sString, double dPosX,double dPosY
      ,double dFontAngle, int nPen,double dFontHeight, int nTextAlign,boolean bEditable);

  /**
   * @param    pCurves : 曲线数据指针
   * @param    nLoop : 指定闭合次数
   * @param    sName : 指定创建图元对象的名称
   * @param    nPen : 曲线采用的笔号（0-255）
   * @param    nOutline : 线段的显示
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;19,状态出错；13如果对象名称与文件中的对象名称重复
   * 说明：创建曲线对象，如果对象名称与文件中的对象名称重复
   */
  public native int lmc1_AddCurveToLib(double[][] pCurves,int nLoop,String sName,int nPen
      ,int nOutline );
  
  /**
   * @param sName : 指定创建图图片名称
   * @param sFileName ：图片文件名
   * @param dPosX : 图片位置的 X 坐标
   * @param dPosY : 图片位置的 Y 坐标
   * @param dAngle : 图片角度（0-360）
   * @param nType : 创建参数包含的信息（0表示全部，1：黑白模式，2：单图，3：多层）
   * @param dSetValue1 : 比例（0.01-1000.0）/最大长度/宽值
   * @param nSetValue2 : 最大宽度/高值
   * @param bInvert : 反色
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;19,状态出错；13如果对象名称与文件中的对象名称重复
   * 说明：创建图片对象，如果对象名称与文件中的对象名称重复
   */
  public native int lmc1_AddFileToLib(String sName,String sFileName,double dPosX,double dPosY,double dAngle
      ,int nType,double dSetValue1,int nSetValue2,boolean bInvert );

  /**
   * @param sName : 指定创建条码对象的名称
   * @param sString : 字符串
   * @param dPosX : 条码位置的 X 坐标
   * @param dPosY : 条码位置的 Y 坐标
   * @param dAngle : 条码角度（0-360）
   * @param nIndex : 设置条码默认参数
   * @param nPen : 条码采用的笔号（0-255）
   * @param dwFontHeight : 条码的高度
   * @param nAlign : 对齐方式(0:左对齐，1：中心对齐，2：右对齐）
   * @param sFontName : 字体名称
   * @param dwNarrow : 最大栏宽
   * @param dwWide : 最小栏宽
   * @param arrValue : 页眉参数
   * @param arrValue1 : 页脚参数
   * @param dwHeaderHeight : 页眉高度
   * @param dwTailerHeight : 页脚高度
   * @param dwHeaderGap : 页眉间距
   * @param dwTailerGap : 页脚间距
   * @param dwStarSepGap : 起始条与分隔条间距
   * @param dwSepCenterGap : 分隔条与中间条间距
   * @param nFontSet : 字体设置（1：字母文字额字体；0；原字体）
   * @param nMaxCol : 一维条码每行最多字符数，0表示不弯曲
   * @param nMaxRow : 一维条码最多行数，0表示不弯曲
   * @param nAutoReturn : 是否自动换行
   * @param dCode39Ratio : Code39类型窄宽元素
   * @param dCode128Ratio : Cod128类型窄宽元素
   * @param dwLineWidth : 线宽
   * @param dwTimeStamp1 : 时间戳
   * @param dwTimeStamp2 : 时间戳（点坐标）
   * @param sTimeFmt : 时间戳格式
   * @return 返回值:0,成功 ;1,EZCAD运行中;4,没有初始化;15,未找到EZCAD;19,状态出错；13如果对象名称与文件中的对象名称重复
   * 说明：创建条码对象，如果对象名称与文件中的对象名称重复
   */
  public native int lmc1_AddBarCodeToLib(String sName,String sString,double dPosX,double dPosY
      ,double dAngle,int nIndex,int nPen,int dwFontHeight,int nAlign,String sFontName
      ,double dwNarrow,double dwWide,double[] arrValue,double[] arrValue1,double dwHeaderHeight
      ,double dwTailerHeight,double dwHeaderGap,double dwTailerGap,double dwStarSepGap,double dwSepCenterGap
      ,int nFontSet,int nMaxCol,int nMaxRow,int  nAutoReturn,double dCode39Ratio,double dCode128Ratio
       ,double dwLineWidth,double dwTimeStamp1,double dwTimeStamp2,String sTimeFmt);

  /**
   * @param dx0 : 旋转中心 X 坐标,坐标单位：mm
   * @param dy0 : 旋转中心 Y 坐标,坐标单位：mm
   * @param dAngle : 旋转角度
   * @return 返回值:0,成功 ;1,EZCAD运行中;2,正在加工，无法设置;4,没有初始化;15,未找到EZCAD
   * 说明：模板旋转功能，角度不断递增
   */
  public native int lmc1_SetRotateParam(double dx0,double dy0,double dAngle);
  
  /**
   * @param x0 : 旋转中心 X 坐标,坐标单位：mm
   * @param y0 : 旋转中心 Y 坐标,坐标单位：mm
   * @param dAngle : 旋转角度
   * @param x1 : 平移位置 X 坐标,坐标单位：mm
   * @param y1 : 平移位置 Y 坐标,坐标单位：mm
   * @return 返回值:0,成功 ;1,EZCAD运行中;2,正在加工，无法设置;4,没有初始化;15,未找到EZCAD
   * 说明：模板旋转功能，角度不断递增
   */
  public native int lmc1_SetRotateMoveParam( double x0,double y0,double dAngle,double x1,double y1);
    
  /**
   * @param Axis : 轴类型，0：X轴，1：Y轴，2：Z轴
   * @param dValue : 位置
   * @return 返回值:0,成功 ;1,EZCAD运行中;21,超出范围 ;22,错误指令 ;23,错误轴
   * 说明：轴移动到指定位置
   */
  public native int lmc1_AxisMoveTo( int Axis,double dValue);
  
  /**
   * @param Axis : 轴类型，0：X轴，1：Y轴，2：Z轴
   * @return 返回值:0,成功 ;1,EZCAD运行中;21,超出范围 ;22,错误指令 ;23,错误轴
   * 说明：轴矫正到设置的原点
   */
  public native int lmc1_AxisCorrectOrigin( int Axis );
  
  /**
   * @param Axis : 轴类型：0-1 。0x 轴，1y 轴，10x 轴反向，11y 轴反向
   *                 x 轴，y 轴的轴零位状态的获得，正负极限状态的获得，odx，ody 的获得
   * @return 返回值:dll 返回值<0;=0 无信号;=1 到达 odx,ody 信号;=5 到达负极限信号，=9 到达正极限信号
   * 说明：获取x y 轴移动信号
   */
  public native int lmc1_GetAxisCoor(int Axis);

  /**
   * @param bNotify : TRUE表示发送复位信号，FALSE表示仅检测X,Y轴位置
   * @param bAsyn : 同步异步，同步异步都调用该动作函数 值为0时同步发送，为1时异步发送
   * @return 返回值:0,成功 ;1,EZCAD运行中;21,超出范围 ;22,错误指令 ;23,错误轴
   * 说明：轴复位
   */
  public native int lmc1_Reset(boolean bNotify,boolean bAsyn);

  /**
   * @param    sFileName : 对象库在文件中的位置
   * @return 返回值:0,成功 ;1,ERR_STOPSIGNAL;2,ERR_SAVEFILE
   * 说明：导出对象库到文件
   */
  public native int lmc1_SaveEntLibToFile(String sFileName);

  /**
   * @param    sEntName : 对象名称
   * @return 对象尺寸信息
   * 说明：获取对象尺寸。尺寸包括宽高本身和相对X/Y的Y的旋转角
   */
  public native String lmc1_GetEntSize(String sEntName);
  
  /**
   * @param    sName : 对象名称
   * @param    dWidth : 宽度
   * @param    dHeight : 高度
   * @return 返回值:0,成功 ;2,ERR_NOFINDENT
   * 说明：获取对象在 当前坐标系（已经经过外部旋转后的坐标系）的尺寸，包括宽高。
   */
  public native int lmc1_GetEntSize(String sName,double dWidth,double dHeight);
  
  /**
   * @return 返回值:0,成功 ;1,EZCAD运行中
   * 说明：执行红光捕获功能。如果没有对象或者无法打开端口，则使用当前坐标系
   */
  public native int lmc1_RedLightMark();

  /**
   * @param sx1 : 起始点X坐标
   * @param sy1 : 起始点Y坐标
   * @param dx : 终止点X坐标
   * @param dy : 终止点Y坐标
   * @param npen : 笔号
   * @return 返回值:0,成功 ;1,程序正在运行 ;4,没有初始化;8,其它错误
   * 说明：执行标刻直线
   */
  public native int lmc1_MarkLine(double sx1,double sy1,double dx,double dy,int npen);
  
  /**
   * @param dx : 点X坐标
   * @param dy : 点Y坐标
   * @param dz : 点Z坐标
   * @param npen : 笔号
   * @return 返回值:0,成功 ;1,程序正在运行 ;4,没有初始化;8,其它错误
   * 说明：标刻指定位置的跳转点
   */
  public native int lmc1_MarkPoint(double dx,double dy,double dz,int npen);

  /**
   * @return 当前红光指针位置对应的X-Y轴的坐标值
   * 说明：带轴参数时，获取坐标值时错误时返回空值
   */
  public native String lmc1_GetCurCoor();
  

  /**
   * @return 对象库中对象总数
   * 说明：获取对象数量
   */
  public native int lmc1_GetEntityCount();
  
  /**
   * @param  Index : 对象索引号
   * @param  sEntName ：对象名称
   * @return 返回值：0,成功 ;18,ERR_NOFINDENT;8,ERR_NOTYPE
   * 说明：获取指定索引号的对象的名称
   */
  public native int lmc1_GetEntityName(int Index,String sEntName);
}
