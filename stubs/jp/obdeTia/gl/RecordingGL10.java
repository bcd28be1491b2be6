// Stand-in for the GPU's GL10 device (outside code): every call does nothing; it only counts draw calls and hands out texture names.
package jp.obdeTia.gl;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Imitates a GL10 device that draws nothing and keeps no GL state, unlike a real GPU; it only
 * counts glDrawArrays calls and gives out texture names.
 */
public class RecordingGL10 implements GL10 {
	/** glDrawArrays calls so far. */
	public int drawCalls;
	/** The last texture name handed out by glGenTextures (names start at 1). */
	public int textures;

	public void glActiveTexture(int a0) { }
	public void glAlphaFunc(int a0, float a1) { }
	public void glAlphaFuncx(int a0, int a1) { }
	public void glBindTexture(int a0, int a1) { }
	public void glBlendFunc(int a0, int a1) { }
	public void glClear(int a0) { }
	public void glClearColor(float a0, float a1, float a2, float a3) { }
	public void glClearColorx(int a0, int a1, int a2, int a3) { }
	public void glClearDepthf(float a0) { }
	public void glClearDepthx(int a0) { }
	public void glClearStencil(int a0) { }
	public void glClientActiveTexture(int a0) { }
	public void glColor4f(float a0, float a1, float a2, float a3) { }
	public void glColor4x(int a0, int a1, int a2, int a3) { }
	public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) { }
	public void glColorPointer(int a0, int a1, int a2, Buffer a3) { }
	public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) { }
	public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
	public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
	public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { }
	public void glCullFace(int a0) { }
	public void glDeleteTextures(int a0, int[] a1, int a2) { }
	public void glDeleteTextures(int a0, IntBuffer a1) { }
	public void glDepthFunc(int a0) { }
	public void glDepthMask(boolean a0) { }
	public void glDepthRangef(float a0, float a1) { }
	public void glDepthRangex(int a0, int a1) { }
	public void glDisable(int a0) { }
	public void glDisableClientState(int a0) { }
	public void glDrawArrays(int a0, int a1, int a2) { drawCalls++; }
	public void glDrawElements(int a0, int a1, int a2, Buffer a3) { }
	public void glEnable(int a0) { }
	public void glEnableClientState(int a0) { }
	public void glFinish() { }
	public void glFlush() { }
	public void glFogf(int a0, float a1) { }
	public void glFogfv(int a0, float[] a1, int a2) { }
	public void glFogfv(int a0, FloatBuffer a1) { }
	public void glFogx(int a0, int a1) { }
	public void glFogxv(int a0, int[] a1, int a2) { }
	public void glFogxv(int a0, IntBuffer a1) { }
	public void glFrontFace(int a0) { }
	public void glFrustumf(float a0, float a1, float a2, float a3, float a4, float a5) { }
	public void glFrustumx(int a0, int a1, int a2, int a3, int a4, int a5) { }
	/**
	 * Names run 1, 2, 3 across both overloads and are never freed, since glDeleteTextures does
	 * nothing here; a real GL frees deleted names for reuse.
	 */
	public void glGenTextures(int n, int[] names, int offset) { for (int i = 0; i < n; i++) names[offset + i] = ++textures; }
	public void glGenTextures(int n, IntBuffer names) { for (int i = 0; i < n; i++) names.put(++textures); }
	/**
	 * Always 0 (GL_NO_ERROR) here, even where a real GL would report an error.
	 */
	public int glGetError() { return 0; }
	/**
	 * Writes nothing, so the array keeps what the caller put there; a real GL fills in the queried
	 * value.
	 */
	public void glGetIntegerv(int a0, int[] a1, int a2) { }
	public void glGetIntegerv(int a0, IntBuffer a1) { }
	/**
	 * Empty for every query, where a real GL gives the vendor, renderer, version or extensions
	 * text.
	 */
	public String glGetString(int a0) { return ""; }
	public void glHint(int a0, int a1) { }
	public void glLightModelf(int a0, float a1) { }
	public void glLightModelfv(int a0, float[] a1, int a2) { }
	public void glLightModelfv(int a0, FloatBuffer a1) { }
	public void glLightModelx(int a0, int a1) { }
	public void glLightModelxv(int a0, int[] a1, int a2) { }
	public void glLightModelxv(int a0, IntBuffer a1) { }
	public void glLightf(int a0, int a1, float a2) { }
	public void glLightfv(int a0, int a1, float[] a2, int a3) { }
	public void glLightfv(int a0, int a1, FloatBuffer a2) { }
	public void glLightx(int a0, int a1, int a2) { }
	public void glLightxv(int a0, int a1, int[] a2, int a3) { }
	public void glLightxv(int a0, int a1, IntBuffer a2) { }
	public void glLineWidth(float a0) { }
	public void glLineWidthx(int a0) { }
	public void glLoadIdentity() { }
	public void glLoadMatrixf(float[] a0, int a1) { }
	public void glLoadMatrixf(FloatBuffer a0) { }
	public void glLoadMatrixx(int[] a0, int a1) { }
	public void glLoadMatrixx(IntBuffer a0) { }
	public void glLogicOp(int a0) { }
	public void glMaterialf(int a0, int a1, float a2) { }
	public void glMaterialfv(int a0, int a1, float[] a2, int a3) { }
	public void glMaterialfv(int a0, int a1, FloatBuffer a2) { }
	public void glMaterialx(int a0, int a1, int a2) { }
	public void glMaterialxv(int a0, int a1, int[] a2, int a3) { }
	public void glMaterialxv(int a0, int a1, IntBuffer a2) { }
	public void glMatrixMode(int a0) { }
	public void glMultMatrixf(float[] a0, int a1) { }
	public void glMultMatrixf(FloatBuffer a0) { }
	public void glMultMatrixx(int[] a0, int a1) { }
	public void glMultMatrixx(IntBuffer a0) { }
	public void glMultiTexCoord4f(int a0, float a1, float a2, float a3, float a4) { }
	public void glMultiTexCoord4x(int a0, int a1, int a2, int a3, int a4) { }
	public void glNormal3f(float a0, float a1, float a2) { }
	public void glNormal3x(int a0, int a1, int a2) { }
	public void glNormalPointer(int a0, int a1, Buffer a2) { }
	public void glOrthof(float a0, float a1, float a2, float a3, float a4, float a5) { }
	public void glOrthox(int a0, int a1, int a2, int a3, int a4, int a5) { }
	public void glPixelStorei(int a0, int a1) { }
	public void glPointSize(float a0) { }
	public void glPointSizex(int a0) { }
	public void glPolygonOffset(float a0, float a1) { }
	public void glPolygonOffsetx(int a0, int a1) { }
	public void glPopMatrix() { }
	public void glPushMatrix() { }
	public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { }
	public void glRotatef(float a0, float a1, float a2, float a3) { }
	public void glRotatex(int a0, int a1, int a2, int a3) { }
	public void glSampleCoverage(float a0, boolean a1) { }
	public void glSampleCoveragex(int a0, boolean a1) { }
	public void glScalef(float a0, float a1, float a2) { }
	public void glScalex(int a0, int a1, int a2) { }
	public void glScissor(int a0, int a1, int a2, int a3) { }
	public void glShadeModel(int a0) { }
	public void glStencilFunc(int a0, int a1, int a2) { }
	public void glStencilMask(int a0) { }
	public void glStencilOp(int a0, int a1, int a2) { }
	public void glTexCoordPointer(int a0, int a1, int a2, Buffer a3) { }
	public void glTexEnvf(int a0, int a1, float a2) { }
	public void glTexEnvfv(int a0, int a1, float[] a2, int a3) { }
	public void glTexEnvfv(int a0, int a1, FloatBuffer a2) { }
	public void glTexEnvx(int a0, int a1, int a2) { }
	public void glTexEnvxv(int a0, int a1, int[] a2, int a3) { }
	public void glTexEnvxv(int a0, int a1, IntBuffer a2) { }
	public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
	public void glTexParameterf(int a0, int a1, float a2) { }
	public void glTexParameterx(int a0, int a1, int a2) { }
	public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { }
	public void glTranslatef(float a0, float a1, float a2) { }
	public void glTranslatex(int a0, int a1, int a2) { }
	public void glVertexPointer(int a0, int a1, int a2, Buffer a3) { }
	public void glViewport(int a0, int a1, int a2, int a3) { }
}
