/*
 * Registers the app package's mapper once, at construction, so every layout lookup made through
 * this merged mapper can reach it.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app's mapper (and, through its
 * dependencies, the base adapters' one).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.drasalor.sunnyside.DataBinderMapperImpl());
  }
}
