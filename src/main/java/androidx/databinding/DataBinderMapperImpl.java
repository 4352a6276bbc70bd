package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up; a databinding build generates it. It joins the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new net.melrorix.shlapp.DataBinderMapperImpl());
  }
}
