/*
 * Builds shared rendering resources at class load: shaders looked up by name, named ShaderRef
 * handles, and three Phong shaders whose colours the static block sets from PAR, red and far-red
 * coefficients. Static initializers run in textual order, so the coefficients and Phong objects
 * already exist when the block runs.
 */
package org.zennevan.norvador.param;

import de.bramelin.imp3d.shading.Phong;
import de.bramelin.imp3d.shading.Shader;
import de.bramelin.imp3d.shading.ShaderRef;
import de.bramelin.math.Graytone;
import de.bramelin.math.RGBColor;
import de.bramelin.rgg.Library;

public class Unsorted {

	/**
	 * These two are not final, but the block reads them only once at class load, so later changes
	 * leave the shaders as first set.
	 */
	public static double reflectancePAR = 0.06;
	public static double transmittancePAR = 0.07;
	public static final double reflectanceRed  = 0.04;
	public static final double transmittanceRed  = 0.03;
	public static final double reflectanceFarRed = 0.38;
	public static final double transmittanceFarRed  = 0.45;

	public static final Phong LightShader = new Phong ();
	public static final Phong LightOpaqueShader = new Phong ();


	
	public static final Shader woodTexture = Library.shader("woodStem");

	public static final Shader cordonTexture= Library.shader("cordonStem");
	public static final Shader appleLeaf = Library.shader("appleLeaf");
	public static final Shader RossetLeaf = Library.shader("R1T");
	public static final Shader fruitTexture = Library.shader("appleSkin");


	public static final Shader  petiole = Library.shader("pedoncule2");



	public static final ShaderRef Eta1   = new ShaderRef("etamine1");
	public static final ShaderRef Eta2   = new ShaderRef("etamine2");
	public static final ShaderRef Pet1D   = new ShaderRef("pet1D");
	public static final ShaderRef Pet1T   = new ShaderRef("pet1T");
	public static final ShaderRef Pet2D   = new ShaderRef("pet2D");
	public static final ShaderRef Pet2T   = new ShaderRef("pet2T");
	public static final ShaderRef Pet3D   = new ShaderRef("pet3D");
	public static final ShaderRef Pet3T   = new ShaderRef("pet3T");
	public static final ShaderRef Sep   = new ShaderRef("sepal");
	public static final ShaderRef Peto1   = new ShaderRef("peto1");
	public static final ShaderRef Peto2  = new ShaderRef("peto2");
	public static final ShaderRef Pom1  = new ShaderRef("Pomme1");
	public static final ShaderRef Pom2  = new ShaderRef("Pomme2");
	public static final ShaderRef Pom3  = new ShaderRef("Pomme3");
	public static final ShaderRef Pom4  = new ShaderRef("Pomme4");
	public static final ShaderRef Pom5  = new ShaderRef("Pomme5");
	public static final ShaderRef Pom6  = new ShaderRef("Pomme6");
	public static final ShaderRef Pom7  = new ShaderRef("Pomme7");

	public static final Phong SoilShader = new Phong ();
	static {


		// The three channel arguments carry the PAR, red and far-red values. Reflectance sets the
		// diffuse colour and transmittance sets the transparency.
		LightShader.setDiffuse(new RGBColor((float) reflectancePAR ,(float) reflectanceRed,(float) reflectanceFarRed));
		LightShader.setDiffuseTransparency (new RGBColor((float) transmittancePAR, (float) transmittanceRed,(float) transmittanceFarRed));
		// The opaque variant folds transmittance into reflectance and has zero transparency,
		// giving channels 0.13, 0.07 and 0.83.
		LightOpaqueShader.setDiffuse(new RGBColor((float) reflectancePAR +(float) transmittancePAR,(float) reflectanceRed +(float) transmittanceRed,(float) reflectanceFarRed +(float) transmittanceFarRed));
		LightOpaqueShader.setDiffuseTransparency (new Graytone(0f));




		// Soil is black in diffuse colour and fully transparent in all three channels.
		SoilShader.setDiffuse(new RGBColor(0,0,0) );
		SoilShader.setDiffuseTransparency (new RGBColor(1,1,1));

	}




}
