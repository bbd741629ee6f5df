/*
 * Desktop window listing the application's commands as icon buttons in five groups: File, Modules,
 * Commands, Recent projects and Information. instance() creates the single frame and then
 * registers it with the Project singleton, so that every project save triggers updateRecent.
 * updateRecent rebuilds the Recent projects group from the RecentStore in ShapeParameters, one
 * OpenProjectCommand button per stored path. The top panel is replaced by a ShapeTickerPanel.
 */
package soltenix.components;

import iras.laf.jtattoo.components.DesktopInternalFrame;
import iras.laf.jtattoo.components.Group;
import iras.laf.jtattoo.components.GroupButton;
import iras.laf.jtattoo.components.GroupItem;
import iras.misc.RecentStore;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

import soltenix.commands.DefaultToolBarCommand;

import talriro.ShapeParameters;
import talriro.commands.CreateProjectCommand;
import talriro.commands.CreditsCommand;
import talriro.commands.DesktopCommand;
import talriro.commands.HelpCommand;
import talriro.commands.J3DInfoCommand;
import talriro.commands.MemoryCommand;
import talriro.commands.OpenProjectCommand;
import talriro.commands.OpenShape3DCommand;
import talriro.commands.OpenShapeAnimationCommand;
import talriro.commands.OpenShapeConfigCommand;
import talriro.commands.OpenShapeCreateCommand;
import talriro.commands.OpenDorroRiaCommand;
import talriro.commands.OpenShapeFiltersCommand;
import talriro.commands.OpenMidaLixCommand;
import talriro.commands.OpenShapeHydroCommand;
import talriro.commands.OpenSelteDorCommand;
import talriro.commands.OpenDalreLorCommand;
import talriro.commands.OpenEvneTiaCommand;
import talriro.commands.OpenShapeMovieCommand;
import talriro.commands.OpenSyraTraCommand;
import talriro.commands.OpenShapePhysicsCommand;
import talriro.commands.OpenShapeRenderCommand;
import talriro.commands.OpenShapeTextCommand;
import talriro.commands.OpenJalMetraCommand;
import talriro.commands.OpenSyriLorCommand;
import talriro.commands.ProgressCommand;
import talriro.commands.SaveProjectAsCommand;
import talriro.commands.SaveProjectCommand;
import talriro.commands.SystemInfoCommand;
import talriro.commands.UnitsConversionCommand;

import telnoro.ShapeConstants;
import telnoro.events.ProjectSavedEvent;
import telnoro.events.ProjectSavedListener;
import telnoro.project.Project;

public class ShapeDesktopFrame extends DesktopInternalFrame
        implements ProjectSavedListener {

    /**
     * Holds the single frame; it is still null while the constructor runs, which is why
     * registration is done afterwards in initialize.
     */
    private static ShapeDesktopFrame ref = null;

    private ShapeDesktopFrame() {
        setBackgroundColor(ShapeConstants.desktopBackgroundColor);
        //*** File ***
        Group groupF = new Group("File", 2, 2);
        // Each GroupButton takes a label, a 64-pixel and a 32-pixel image path, the command it
        // runs, and the shared item background colour.
        groupF.addItem(new GroupButton("New", "/iras/images/new_64.png",
                "/iras/images/new_32.png", new CreateProjectCommand(), ShapeConstants.itemBackgroundColor));
        groupF.addItem(new GroupButton("Open", "/iras/images/open_64.png",
                "/iras/images/open_32.png", new OpenProjectCommand(), ShapeConstants.itemBackgroundColor));
        groupF.addItem(new GroupButton("Save", "/iras/images/save_64.png",
                "/iras/images/save_32.png", new SaveProjectCommand(), ShapeConstants.itemBackgroundColor));
        groupF.addItem(new GroupButton("Save As", "/iras/images/saveas_64.png",
                "/iras/images/saveas_32.png", new SaveProjectAsCommand(), ShapeConstants.itemBackgroundColor));

        //*** Modules ***
        Group groupM = new Group("Modules", 2, 2);
        groupM.addItem(new GroupButton("Desktop",
                "/iras/images/desktop_64.png", "/iras/images/desktop_32.png",
                new DesktopCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Render",
                "/telnoro/images/render_64.png", "/telnoro/images/render_32.png",
                new OpenShapeRenderCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("3D",
                "/telnoro/images/cube_64.png", "/telnoro/images/cube_32.png",
                new OpenShape3DCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Graphs", "/telnoro/images/chart_64.png",
                "/telnoro/images/chart_32.png", new OpenMidaLixCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Animation", "/telnoro/images/animate_64.png",
                "/telnoro/images/animate_32.png", new OpenShapeAnimationCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Math", "/telnoro/images/math_64.png",
                "/telnoro/images/math_32.png", new OpenEvneTiaCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Physics", "/telnoro/images/physics_64.png",
                "/telnoro/images/physics_32.png", new OpenShapePhysicsCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Maps", "/telnoro/images/maps_64.png",
                "/telnoro/images/maps_32.png", new OpenDalreLorCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Hydro", "/telnoro/images/hydro_64.png",
                "/telnoro/images/hydro_32.png", new OpenShapeHydroCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Fields", "/telnoro/images/fields_64.png",
                "/telnoro/images/fields_32.png", new OpenDorroRiaCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Reconstruct", "/telnoro/images/create_64.png",
                "/telnoro/images/create_32.png", new OpenShapeCreateCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Optimizer", "/telnoro/images/optimize_64.png",
                "/telnoro/images/optimize_32.png", new OpenSyraTraCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Filters", "/telnoro/images/filters_64.png",
                "/telnoro/images/filters_32.png", new OpenShapeFiltersCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Movie", "/telnoro/images/movie_64.png",
                "/telnoro/images/movie_32.png", new OpenShapeMovieCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Imaging", "/telnoro/images/palette_64.png",
                "/telnoro/images/palette_32.png", new OpenSelteDorCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Notes", "/telnoro/images/notes_64.png",
                "/telnoro/images/notes_32.png", new OpenShapeTextCommand(), ShapeConstants.itemBackgroundColor));
        // Motion and Dynamics pass the same 32-pixel image for both sizes.
        groupM.addItem(new GroupButton("Motion", "/telnoro/images/motion_32.png",
                "/telnoro/images/motion_32.png", new OpenJalMetraCommand(), ShapeConstants.itemBackgroundColor));
        groupM.addItem(new GroupButton("Dynamics", "/telnoro/images/calculate_32.png",
                "/telnoro/images/calculate_32.png", new OpenSyriLorCommand(), ShapeConstants.itemBackgroundColor));
        // The Messages item is the shared singleton, not a new button, so the same instance keeps
        // its ErrorHandler registration.
        groupM.addItem(MessagesDesktopItem.instance());

        //*** Commands ***
        Group groupC = new Group("Commands", 2, 2);
        // The render button is also a singleton, shared with anything else that calls
        // ShapeRenderItem.instance().
        GroupItem shapeItem = ShapeRenderItem.instance();
        groupC.addItem(shapeItem);
        groupC.addItem(new GroupButton("Reset", "/iras/images/refresh_64.png",
                "/iras/images/refresh_32.png", new DefaultToolBarCommand(), ShapeConstants.itemBackgroundColor));
        groupC.addItem(new GroupButton("Units", "/telnoro/images/units_64.png",
                "/telnoro/images/units_32.png", new UnitsConversionCommand(), ShapeConstants.itemBackgroundColor));

        //*** Information ***
        Group groupI = new Group("Information", 2, 2);
        groupI.addItem(new GroupButton("Memory", "/iras/images/memory_64.png",
                "/iras/images/memory_32.png", new MemoryCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("Progress", "/iras/images/progress_64.png",
                "/iras/images/progress_32.png", new ProgressCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("Help", "/iras/images/help_64.png",
                "/iras/images/help_32.png", new HelpCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("Config", "/telnoro/images/config_64.png",
                "/telnoro/images/config_32.png", new OpenShapeConfigCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("J3D", "/telnoro/images/j3d_64.png",
                "/telnoro/images/j3d_32.png", new J3DInfoCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("System", "/telnoro/images/system_64.png",
                "/telnoro/images/system_32.png", new SystemInfoCommand(), ShapeConstants.itemBackgroundColor));
        groupI.addItem(new GroupButton("Credits", "/telnoro/images/credits_64.png",
                "/telnoro/images/credits_32.png", new CreditsCommand(), ShapeConstants.itemBackgroundColor));

        // Starts empty; its buttons come only from updateRecent.
        Group groupR = new Group("Recent projects", 2, 0);

        // The groups are added in this order, not in the order they were built, and the Recent
        // projects group must be added before updateRecent runs, because updateRecent finds it by
        // title.
        addGroup(groupM);
        addGroup(groupC);
        addGroup(groupF);
        addGroup(groupR);
        addGroup(groupI);

        // TickerPanel
        JPanel panel = getTopPanel();
        // Whatever the base frame placed in the top panel is removed, then the ticker fills it
        // through BorderLayout's default centre position.
        panel.removeAll();
        panel.setLayout(new BorderLayout());
        panel.add(new ShapeTickerPanel());
        updateRecent();
    }

    public static ShapeDesktopFrame instance() {
        // initialize is called only after the constructor has returned and ref is set; registering
        // from inside the constructor would pass a null ref to addSavedListener.
        if (ref == null) {
            ref = new ShapeDesktopFrame();
            ref.initialize();
        }
        return ref;
    }

    protected String getLogoImageName() {
        return "/soltenix/images/logo.png";
    }

    protected String getTitleBackgroundImageName() {
        return "/soltenix/images/background.png";
    }

    protected String getBackgroundImageName() {
        return null;
    }

    private void initialize() {
        Project.instance().addSavedListener(ref);
    }

    public void updateRecent() {
        // The lookup uses the exact title given in the constructor; if no group has that title,
        // nothing is changed.
        Group group = getGroup("Recent projects");
        if (group == null) {
            return;
        }
        // The group is cleared first, so repeated calls replace the list rather than add to it.
        group.clear();
        RecentStore recent = ShapeParameters.instance().getRecent();
        ArrayList<String> strings = recent.get();
        for (int i = 0; i < strings.size(); i++) {
            String s = strings.get(i);
            // Only the file name becomes the label. For example, the stored path
            // "/data/models/bridge.prj" yields a button labelled "bridge.prj", while the command
            // keeps the full File to open.
            File file = new File(s);
            GroupItem item = new GroupButton(file.getName(), "/telnoro/images/recent_64.png",
                    "/telnoro/images/recent_32.png", new OpenProjectCommand(file), ShapeConstants.itemBackgroundColor);
            group.addItem(item);
        }
        // build runs even when the list is empty, so the group is laid out again with no buttons.
        build();
    }

    protected String getIconName_16() {
        return "/telnoro/images/shape_icon_16.png";
    }

    protected String getIconName_32() {
        return "/telnoro/images/shape_icon_32.png";
    }

    @Override
    public void projectSaved(ProjectSavedEvent evt) {
        updateRecent();
    }
}
