// Working replacement of the framework class iras.particlesystem.ParticleSystemParameters (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.particlesystem;

import iras.parameters.Parameters;

import java.awt.Color;
import java.io.ObjectStreamException;

/**
 * Display settings of a particle system: colour, visibility, point size, the fraction of the
 * particles shown and whether the path is shown. Every setter calls update().
 */
public class ParticleSystemParameters extends Parameters
{
	private static final long serialVersionUID = 1L;

	private Color color;
	private boolean visible;
	private int pSize;
	private double percentParticles;
	private boolean showPath;

	public ParticleSystemParameters()
	{
		setDefault();
	}

	public void setDefault()
	{
		color = Color.WHITE;
		visible = true;
		pSize = 1;
		percentParticles = 1.0;
		showPath = false;
		update();
	}

	public void copy(Parameters p)
	{
		if (!(p instanceof ParticleSystemParameters))
			return;
		ParticleSystemParameters s = (ParticleSystemParameters)p;
		color = s.color;
		visible = s.visible;
		pSize = s.pSize;
		percentParticles = s.percentParticles;
		showPath = s.showPath;
		update();
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		update();
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		update();
	}

	public int getpSize()
	{
		return pSize;
	}

	public void setpSize(int pSize)
	{
		this.pSize = pSize;
		update();
	}

	/** The fraction (0..1) of the particles that are drawn */
	public double getPercentParticles()
	{
		return percentParticles;
	}

	public void setPercentParticles(double percentParticles)
	{
		this.percentParticles = percentParticles;
		update();
	}

	public boolean isShowPath()
	{
		return showPath;
	}

	public void setShowPath(boolean showPath)
	{
		this.showPath = showPath;
		update();
	}

	protected Object readResolve() throws ObjectStreamException
	{
		super.readResolve();
		if (color == null)
			color = Color.WHITE;
		return this;
	}
}
