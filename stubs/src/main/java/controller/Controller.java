// Stand-in for the robot controller that loads this plug-in, which can't be had here. It does the
// controller's part and no more: starts the bundle's activator in an embedded OSGi framework (Apache
// Felix), reads the node services back from the framework's registry, creates nodes, binds their
// HTML screens to the annotated fields, passes user actions on to the annotated methods, shows a
// screen as text and puts the robot script together.
package controller;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.InputCheckBox;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;
import com.ur.urcap.api.ui.component.Translatable;
import com.ur.urcap.api.ui.component.UIComponent;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;

public class Controller {
    private static final List<Class<? extends Annotation>> BINDINGS = Arrays.asList(Input.class, Select.class, Label.class, Div.class);

    private final URCapAPI api;
    private final Map<Object, Screen> screens = new IdentityHashMap<>();
    private final Map<Object, List<Object>> children = new IdentityHashMap<>();
    private Path storage;
    private Framework framework;
    private BundleActivator activator;
    private List<InstallationNodeService> installationServices;
    private List<ProgramNodeService> programServices;

    /** The controller runs on the robot that the api describes. */
    public Controller(URCapAPI api) {
        this.api = api;
        URCapAPIFacade.setURCapAPI(api);
    }

    public void start(BundleActivator bundleActivator) throws Exception {
        storage = Files.createTempDirectory("controller-osgi");
        Map<String, Object> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, storage.toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        framework = new Felix(config);
        framework.start();
        activator = bundleActivator;
        BundleContext context = framework.getBundleContext();
        // The activator gets the framework's own system-bundle context and is started by this
        // call, unlike the controller on the robot, which installs the plug-in's bundle file and
        // lets the framework start the activator that the bundle's manifest names; so here every
        // service is registered under the system bundle.
        activator.start(context);
        installationServices = services(context, InstallationNodeService.class);
        programServices = services(context, ProgramNodeService.class);
    }

    public void stop() throws Exception {
        activator.stop(framework.getBundleContext());
        framework.stop();
        framework.waitForStop(0);
        try (Stream<Path> paths = Files.walk(storage)) {
            paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /** The services the bundle registered, in the order it registered them. */
    private static <S> List<S> services(BundleContext context, Class<S> type) throws Exception {
        List<ServiceReference<S>> references = new ArrayList<>(context.getServiceReferences(type, null));
        references.sort(Comparator.comparing(reference -> (Long) reference.getProperty(Constants.SERVICE_ID)));
        List<S> services = new ArrayList<>();
        for (ServiceReference<S> reference : references) {
            services.add(context.getService(reference));
        }
        return services;
    }

    public List<InstallationNodeService> getInstallationServices() {
        return installationServices;
    }

    public List<ProgramNodeService> getProgramServices() {
        return programServices;
    }

    /** Opens the installation from a new or a saved model. */
    public InstallationNodeContribution createInstallationNode(DataModel model) throws Exception {
        // Only the first registered installation service gets a node here, whereas the controller
        // on the robot gives each registered installation service a node of its own.
        InstallationNodeService service = installationServices.get(0);
        InstallationNodeContribution node = service.createInstallationNode(api, model);
        bind(node, service.getHTML());
        api.setInstallationNode(node);
        return node;
    }

    /** Creates the node that a program holds under the given id. */
    public ProgramNodeContribution createProgramNode(String id, DataModel model) throws Exception {
        for (ProgramNodeService service : programServices) {
            if (service.getId().equals(id)) {
                ProgramNodeContribution node = service.createNode(api, model);
                bind(node, service.getHTML());
                return node;
            }
        }
        throw new IllegalArgumentException("no program node service has the id " + id);
    }

    /** A child is a program node or, standing in for the controller's own nodes, a script line. */
    public void addChild(ProgramNodeContribution parent, Object child) {
        children.computeIfAbsent(parent, key -> new ArrayList<>()).add(child);
    }

    /** The installation's script, then the program's. */
    public String script(Object... program) {
        ScriptWriter writer = new ScriptWriter();
        // Only the one installation node set on the api writes script here, and no program
        // definition wraps the result, unlike the controller on the robot, which puts its own
        // program header and setup lines around the installation's and the program's script.
        api.getInstallationNode(InstallationNodeContribution.class).generateScript(writer);
        write(writer, Arrays.asList(program));
        return writer.toString();
    }

    private void write(ScriptWriter writer, List<Object> items) {
        for (Object item : items) {
            if (item instanceof ProgramNodeContribution) {
                Runnable previous = writer.setChildren(() -> write(writer, children.getOrDefault(item, Collections.emptyList())));
                ((ProgramNodeContribution) item).generateScript(writer);
                writer.setChildren(previous);
            } else {
                writer.appendLine(String.valueOf(item));
            }
        }
    }

    public void select(Object node, String id, int index) throws Exception {
        SelectDropDownList list = (SelectDropDownList) component(node, id);
        list.selectItem(list.getItems().get(index));
    }

    public void type(Object node, String id, String text) throws Exception {
        ((InputTextField) component(node, id)).setText(text);
        fire(node, id, new InputEvent(InputEvent.EventType.ON_CHANGE));
    }

    /** Clicks a button, or flips a checkbox. */
    public void click(Object node, String id) throws Exception {
        UIComponent component = component(node, id);
        if (component instanceof InputCheckBox) {
            ((InputCheckBox) component).setSelected(!((InputCheckBox) component).isSelected());
        }
        fire(node, id, new InputEvent(InputEvent.EventType.ON_CHANGE));
    }

    /**
     * The screen as text, a line per bound element in the page's order: its id, whether it or a
     * panel around it is hidden or disabled, and what it shows; a dropdown's selected item is
     * marked with stars.
     */
    public String show(Object node) {
        Screen screen = screens.get(node);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Element> entry : screen.elements.entrySet()) {
            UIComponent component = screen.components.get(entry.getKey());
            if (component == null) {
                continue;
            }
            text.append(entry.getKey());
            text.append(screen.holds(entry.getValue(), UIComponent::isVisible) ? "" : " (hidden)");
            text.append(screen.holds(entry.getValue(), UIComponent::isEnabled) ? "" : " (disabled)");
            text.append(":");
            if (component instanceof InputCheckBox) {
                text.append(((InputCheckBox) component).isSelected() ? " [x]" : " [ ]");
            }
            if (component instanceof SelectDropDownList) {
                SelectDropDownList list = (SelectDropDownList) component;
                for (int i = 0; i < list.getItems().size(); i++) {
                    String item = itemText(list.getItems().get(i));
                    text.append(i == 0 ? " " : " | ").append(i == list.getSelectedIndex() ? "*" + item + "*" : item);
                }
            } else if (!component.getText().isEmpty()) {
                text.append(" ").append(component.getText());
            }
            text.append('\n');
        }
        return text.toString();
    }

    private String itemText(Object item) {
        if (item instanceof Translatable) {
            return ((Translatable) item).getTranslatedText(api.getSystemSettings().getLocalization().getLocaleForProgrammingLanguage());
        }
        // A signal by its name, never by its live value; a feature prints its name.
        return item instanceof IO ? ((IO) item).getName() : String.valueOf(item);
    }

    private UIComponent component(Object node, String id) {
        Screen screen = screens.get(node);
        UIComponent component = screen == null ? null : screen.components.get(id);
        if (component == null) {
            throw new IllegalArgumentException("the screen holds no bound element " + id);
        }
        return component;
    }

    private static void fire(Object node, String id, Object event) throws Exception {
        for (Method method : node.getClass().getMethods()) {
            if (id.equals(id(method)) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(node, event);
            }
        }
    }

    /** A null screen means the node has none. */
    private void bind(Object node, InputStream html) throws Exception {
        if (html == null) {
            return;
        }
        Screen screen = new Screen(html);
        for (Field field : node.getClass().getDeclaredFields()) {
            String id = id(field);
            if (id == null) {
                continue;
            }
            if (!screen.elements.containsKey(id)) {
                throw new IllegalStateException(node.getClass().getSimpleName() + " binds " + id + ", which its screen does not hold");
            }
            UIComponent component = (UIComponent) field.getType().getConstructor().newInstance();
            field.setAccessible(true);
            field.set(node, component);
            screen.components.put(id, component);
            if (component instanceof SelectDropDownList) {
                ((SelectDropDownList) component).setOnSelect(() -> {
                    try {
                        fire(node, id, new SelectEvent(SelectEvent.EventType.ON_SELECT));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
        screens.put(node, screen);
    }

    private static String id(AnnotatedElement element) throws Exception {
        for (Annotation annotation : element.getAnnotations()) {
            if (BINDINGS.contains(annotation.annotationType())) {
                return (String) annotation.annotationType().getMethod("id").invoke(annotation);
            }
        }
        return null;
    }

    /** A node's page: its elements with an id, in the page's order, and the components bound to them. */
    private static class Screen {
        final Map<String, Element> elements = new LinkedHashMap<>();
        final Map<String, UIComponent> components = new HashMap<>();

        Screen(InputStream html) throws Exception {
            try (InputStream in = html) {
                NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
                for (int i = 0; i < all.getLength(); i++) {
                    Element element = (Element) all.item(i);
                    if (element.hasAttribute("id")) {
                        elements.put(element.getAttribute("id"), element);
                    }
                }
            }
        }

        /** Whether the element and every bound panel around it have the property. */
        boolean holds(Node element, Predicate<UIComponent> property) {
            for (Node each = element; each instanceof Element; each = each.getParentNode()) {
                UIComponent component = components.get(((Element) each).getAttribute("id"));
                if (component != null && !property.test(component)) {
                    return false;
                }
            }
            return true;
        }
    }
}
