package archive.content;

/**
 * The declaration order fixes ordinal(), so reordering the constants changes those values.
 */
public enum ArchiveAction {

    TYPE_DOWN, //下载
    TYPE_USE, //使用
    TYPE_UPLOAD, //上传
    TYPE_SHARE, //分享
    TYPE_EDIT; //编辑

}
