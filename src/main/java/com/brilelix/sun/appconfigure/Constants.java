package com.brilelix.sun.appconfigure;

public interface Constants {


    public static final String mobileInterFlag = "http://www.ja.gov.cn/mobile";
    /**
     * 正式服地址
     */
    public final static String HOST_API = "https://www.ja.gov.cn/";
    public static final String infomation_web_link = "https://www.baidu.com";
    public static final String checkCode = HOST_API + "mobile/checkPhoneCode";//验证码验证
    public static final String getService = "https://la.ahzwfw.gov.cn/bsdt-h5/bsdt-hall?districtCode=341500000000&tdsourcetag=s_pcqq_aiomsg";//办事指南
    public static final String getSmsCode = HOST_API + "mobile/getSmsCode";//获取验证码
    public static final String goJiaoqu = "http://www.tljq.gov.cn/mobile/getMobileInfoList?siteId=4371553&columnId=3900639";
    public static final String leaderInfo = HOST_API + "mobile/getLeaderInfo";

    /**
     * 网站ID
     */
    public static final long siteId = 4371553;

    /**
     * 获取移动应用栏目
     */
    public static final String columnInfo = HOST_API + "mobile/column/" + siteId + "/";


    /**
     * 获取热门应用信息
     * tag String  是否热门应用(1=是；0=否)
     * siteId Long 网站ID
     */
    public static final String getFixedAriticles = HOST_API + "mobile/getConfigList?siteId=4371553&nav=2";

    /**
     * 获取所有独立部门信息
     * setCatId Long 系统目录分类
     * tag String  状态（1：发布；0：非发布）
     * nav Integer icon调用方式：（1：）
     * siteId Long 网站ID
     * organId Long 单位部门 “包含子单位”ID串，用‘,’分隔
     */
    public static final String getRootCategory = HOST_API + "mobile/getConfigList?siteId=4371553&nav=1";

    /**
     * 获取信息公开栏目分类
     * setCatId Long 系统目录分类
     * siteId Long 网站ID
     * tag String  状态（1：发布；0：非发布）
     */
    public static final long systemCatId = 121704;

    /**
     * 保存留言
     *
     * siteId	Long	必须	栏目siteId
     * columnId	Long	非必须	留言提交到siteId的栏目后,此参数不用传
     * organId	Long	非必须	留言提交到siteId与columnId关联的业务系统后,此参数不用传
     * title	String	必须	留言标题
     * lxdh	String	必须	联系电话
     * dhyz	String	必须	电话验证码
     * rnd	String	非必须	随机数
     * jeestlk	String	非必须	验证码
     * xm	String	必须	姓名
     * lxdz	String	非必须	联系地址
     * lxyx	String	非必须	邮箱（没有LXDH的时候必须要有此参数）
     * dhqh	Integer	非必须	电话区号（收短信用，表名是手机号码，不是LXDH）
     * homeId	Long	非必须	填写此参数以后发送短信给进行回复后,在自己的手机（个人中心）上面进行查看（必须是APP登录以后填写）
     * questionName	String	必须	密保问题名
     * questionName	String	必须	密保问题回复
     */
    public static final String saveMessageBoard = HOST_API + "mobile/saveMessageBoard";

    /**
     * 获取留言基本配置
     *
     * siteId	Long	必须	栏目siteId
     * columnId	Long	非必须	如果留言挂载在Column下，此参数必传
     * organId	Long	非必须	如果留言挂载在Internet下，并挂载在Internet下的icon调用模板，此参数必传
     */
    public static final String getMsgBoardConfig = HOST_API + "mobile/getMessageBoardConfig?siteId=" + siteId + "&columnId=";


    /**
     * 公开信息的公安局部门信息
     * organId 要查看的公安局部门ID
     */
    public static final String getInfoCollocation = HOST_API + "mobile/getPublicCatalog?organId=";

    /**
     * 安庆公安局直属部门
     */
    public static final String getInfoDirectlyDepartment = HOST_API + "mobile/getPublicTopCatalog?organId=4298917";

    /**
     * 公开信息的具体发布部门的信息
     * organId 要查看的部门ID
     */
    public static final String getInfoOrganList = HOST_API + "mobile/getOrganListByCatId?siteId=4371553&catId=";

    /**
     * 公开信息的指南文件信息
     * organId 要查看的部门ID
     */
    public static final String getInfoGuide = HOST_API + "mobile/getPublicGuide?siteId=4371553&organId=";

    /**
     * 年报
     * organId 要查看的公安局部门ID
     * pageNo 当前页号
     */
    public static final String getInfoAnnualReport = HOST_API + "mobile/getPublicAnnualReport";

    /**
     * 年报详情
     * id数据id
     */
    public static final String getInfoAnnualReportDetail = HOST_API + "mobile/getPublicInstitutionInfo?id=";

    /**
     * 根据公开主题获取信息的发布部门
     * setCatId Long 系统目录分类
     * siteId Long 网站ID
     */
    public static final String getInfoTheme = HOST_API + "mobile/getPublicClassify";

    /**
     * 获取信息公开的具体信息
     * organ.organId Long 要查看的机构id
     * organ.whole String 信息索引号
     * organ.title String 标题
     * organ.content String 主题分类
     * organ.jobNumber String 要查看的部门ID
     * siteId Long 栏目siteId
     * pageSize Long 要查看的公安局部门ID
     * pageNo 当前页号
     */
    public static final String getInformation = HOST_API + "mobile/getRetrievalPublicContent";

    /**
     * 根据筛选条件获取信息公开的系统title
     */
    public static final String getInfoSystem = HOST_API + "mobile/getPublicInstitution";


    public static final String register = HOST_API + "mobile/register";

    /**
     * 保存用户注册
     * organ.organId int 单位ID
     * organ.issuerNumber int 公章代码或工作证号
     * organ.memberName String 会员名称,必须唯一
     * organ.password String 密码
     */
    public static final String saveMember = HOST_API + "mobile/saveMember";


    public static final String update = "http://www.ja.gov.cn/apk/version.txt";
    public static final String shareIcon = "http://www.ja.gov.cn/apk/ic_launcher.png";
    public static final String shareDownload = "http://www.ja.gov.cn/site/tpl/4371241";
    public static final String loginPlatform = HOST_API + "mobile/checkPlatform";
    public static final String login = HOST_API + "mobile/checkLogin";
    public static final String updatePsd = HOST_API + "mobile/updatePassword";
    public static final String savePsd = HOST_API + "mobile/savePassword";
    public static final String logoff = HOST_API + "mobile/logout";
    public static final String secretInfo = HOST_API + "mobile/getMemberVO";
    public static final String checkAnswer = HOST_API + "mobile/checkQuestion";
    public static final String getMessages = HOST_API + "mobile/getMessageBoardPage";
    public static final String getSearchNews = HOST_API + "mobile/getNews?siteId=" + siteId + "&keywords=";
    public static final long organId = 4298917;
    public static final String getInteraction = HOST_API + "mobile/getInteractionConfigListCZ?siteId=4371553&orderType=2&isReply=0";

}
