/*
 * Stand-in for GPUImage (an OpenGL renderer that can't run here): a filter keeps the fragment
 * shader it would render with.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    private final String mFragmentShader;

    /**
     * The vertex shader is ignored; GPUImage would compile both.
     */
    public GPUImageFilter(String vertexShader, String fragmentShader) {
        mFragmentShader = fragmentShader;
    }

    public String getFragmentShader() {
        return mFragmentShader;
    }
}
