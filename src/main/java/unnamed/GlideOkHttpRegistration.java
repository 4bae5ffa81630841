package unnamed;

/**
 * 登记 Glide 的 OkHttp3 集成模块
 */
@ModuleIndex(modules = "com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule")
public class GlideOkHttpRegistration {

}
