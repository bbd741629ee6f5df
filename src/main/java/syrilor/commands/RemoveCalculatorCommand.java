/*
 * Command that removes its calculator from the dynamics calculator collection of the current
 * project, and does nothing when no calculator was set.
 */
package syrilor.commands;

import iras.commands.Command;

import syrilor.calculators.DynamicsCalculator;

import telnoro.project.Project;
import telnoro.project.parameters.DynamicsParameters;

public class RemoveCalculatorCommand extends Command
{
    private static final long serialVersionUID = 1L;
    private DynamicsCalculator calc = null;

    public RemoveCalculatorCommand()
    {
        initialize();
    }

    private void initialize()
    {
    }

    public void dispose()
    {
    }

    public void setCalculator(DynamicsCalculator calc)
    {
        this.calc = calc;
    }

    @Override
    public void execute()
    {
        if (calc==null)
        return;

        DynamicsParameters param =
                Project.instance().getParameters().getDynamicsParameters();

        // An absent calculator is not an error; the collection is simply left as it was.
        param.getCalculators().remove(calc);
    }
}
