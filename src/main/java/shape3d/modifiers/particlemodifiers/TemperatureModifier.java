/*
 * Sets the temperature of each enabled particle from a distribution magnitude. The magnitude is
 * taken at the particle's position shifted by the reference point, then weighted by the texture
 * factor. It is combined with the current temperature according to the operation code, and
 * negative results are stored as zero.
 */
package shape3d.modifiers.particlemodifiers;

import iras.particlesystem.Particle;
import iras.units.coordinatesystem.CoordinateSystemUnits;

import javax.swing.JPanel;
import javax.vecmath.Point3d;

import shape3d.components.modiferpanels.TemperaturePanel;

public class TemperatureModifier extends DistributionModifier {

	private static final long serialVersionUID = 1L;

	public TemperatureModifier() {
		setTypeName("Temperature");
		}
	
	@Override
	public JPanel createPanel(){
		return new TemperaturePanel(this);
		}
	
	@Override
	public void apply(Particle p) {
		if (!isEnabled())
			return;
		
		Point3d pos = getPosition(p);
		
		double temperature = getTemperature(pos);
		// The texture factor scales the raw magnitude before the operation, so a factor of 0 makes
		// replace give 0 and makes add leave the temperature unchanged.
		temperature *= getTextures().apply(pos.x, pos.y, pos.z, 0);
		
		double pTemperature = p.getTemperature();
		
		//Operation: 1 = add, 0 = replace, 2 = multiply
		if (parameters.operation == 1) {
			pTemperature += temperature;
			}
		
		else if (parameters.operation == 0) {
			pTemperature = temperature;
			}
		
		else if (parameters.operation == 2) {
			pTemperature *= temperature;
			}
		
		// For example, adding -5 to 3 gives -2, which is stored as 0; an operation code other than
		// 0, 1 or 2 writes back the unchanged temperature.
		if (pTemperature < 0)
			pTemperature = 0;
		
		p.setTemperature(pTemperature);
		}
	
	public double getTemperature(Point3d p) {
		Point3d position = new Point3d(p);
		Point3d ref = parameters.referencePoint.get(CoordinateSystemUnits.CartesianUnits);
		
		position.x += ref.x;
		position.y += ref.y;
		position.z += ref.z;
		
		return getMagnitude(position);
		}
	
	}
