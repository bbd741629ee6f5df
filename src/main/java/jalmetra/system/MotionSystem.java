/*
 * A particle system whose reset empties it by running a set-particle-number command with a count
 * of zero.
 */
package jalmetra.system;

import shape3d.commands.system.SetParticleNumberCommand;

import telnoro.project.data.ShapeParticleSystem;

public class MotionSystem extends ShapeParticleSystem
{
	private static final long serialVersionUID = -8480514783150042399L;
	
	public void reset()
	{
		SetParticleNumberCommand command = new SetParticleNumberCommand();
		command.setNumber(0);
		command.setSystem(this);
		command.execute();
	}
}
