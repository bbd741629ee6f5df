/*
 * Command that adds its calculator to the dynamics calculator collection of the current project,
 * and does nothing when no calculator was set or the collection already contains it.
 */
package syrilor.commands;

import iras.commands.Command;

import syrilor.calculators.DynamicsCalculator;

import telnoro.project.Project;
import telnoro.project.parameters.DynamicsParameters;

public class AddCalculatorCommand extends Command
{
    private static final long serialVersionUID = 1L;
    private DynamicsCalculator calc = null;

    public AddCalculatorCommand()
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

        // contains compares through equals, so a calculator that equals one already present is not
        // added a second time.
        if (param.getCalculators().contains(calc))
            return;
        
        param.getCalculators().add(calc);
    }
}
