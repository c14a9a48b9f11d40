/*
 * Runs a Guice injector around a hand-built Client whose answers come from plain fields and maps
 * that the steps change. The constructor must run before any step. It binds the shared EventBus,
 * ConfigManager and OverlayManager, installs the plugin as a module and starts it. Each step
 * updates that state first and then posts the matching event, so the handlers read the new values
 * through the client. render() rebuilds the item widgets, lets every overlay draw, and collects
 * object labels through getCanvasTextLocation for the tests to read.
 */
package com.example.essentialsplus;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.ItemContainer;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Scene;
import net.runelite.api.Skill;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.ItemContainerChanged;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetItem;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * Plays the RuneLite client's part, with a small game behind it: loads the plugin as the client
 * does, applies the steps of a scenario file, posts the events that the client would post, and
 * draws frames with the plugin's overlays. The tests drive the same game.
 *
 * mvn -q test-compile exec:java -Dexec.args=example/blast-furnace.txt
 */
public class EssentialsPlusExample
{
	/**
	 * These are the same container ids the plugin and ItemCharges filter on, so events posted here
	 * reach them.
	 */
	private static final int INVENTORY = 93;
	private static final int EQUIPMENT = 94;
	private static final int BANK = 95;
	/** Shown while the bank is open. */
	private static final int BANK_WIDGET = 12 << 16 | 1;
	/**
	 * Returned for items declared with the placeholder word; all other items report -1.
	 */
	private static final int PLACEHOLDER_TEMPLATE = 14401;

	final EventBus eventBus = new EventBus();
	final ConfigManager configManager = new ConfigManager();
	final OverlayManager overlayManager = new OverlayManager();
	final EssentialsPlusPlugin plugin = new EssentialsPlusPlugin();
	/**
	 * Tests fetch the helper singletons from this injector, so they share state with the running
	 * plugin.
	 */
	final Injector injector;
	/** The label that the overlays placed on each object id in the last frame. */
	final Map<Integer, String> labels = new HashMap<>();

	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, ItemContainer> containers = new HashMap<>();
	private final Map<Integer, ItemComposition> items = new HashMap<>();
	private final List<SceneObject> objects = new ArrayList<>();
	/**
	 * Stays null until a player step; until then getLocalPlayer returns null and the plane reads
	 * 0.
	 */
	private WorldPoint location;
	private int tick;
	private int level;
	/**
	 * Only changes what the bank widget reports and how render lays out slots; no event is posted.
	 */
	private boolean bankOpen;

	private final Client client = new Client()
	{
		@Override
		public Player getLocalPlayer()
		{
			// A lambda player whose single method yields the current location.
			return location == null ? null : () -> location;
		}

		@Override
		public int getTickCount()
		{
			return tick;
		}

		/** Every object stands on plane 0, on the tile under its canvas point, one object a tile. */
		@Override
		public Scene getScene()
		{
			// A new grid is built on every call, so spawns and despawns show up at once. Canvas x
			// 110 and y 320 land on tile 13, 40. A later object on the same tile replaces an
			// earlier one, and a coordinate of 832 or more falls outside the 104-tile grid.
			Tile[][][] tiles = new Tile[4][104][104];
			for (SceneObject object : objects)
			{
				GameObject[] here = {object};
				tiles[0][object.x / 8][object.y / 8] = () -> here;
			}
			return () -> tiles;
		}

		@Override
		public int getPlane()
		{
			return location == null ? 0 : location.getPlane();
		}

		@Override
		public int getVarbitValue(int varbit)
		{
			// Varbits that were never set read 0.
			return varbits.getOrDefault(varbit, 0);
		}

		@Override
		public ItemContainer getItemContainer(int containerId)
		{
			// Null for a container that was never filled, or for a bank removed by a bare bank
			// step.
			return containers.get(containerId);
		}

		@Override
		public Widget getWidget(int componentId)
		{
			// Only the bank widget exists; it is hidden while the bank is closed.
			return componentId == BANK_WIDGET ? widget(componentId, !bankOpen) : null;
		}

		@Override
		public int getRealSkillLevel(Skill skill)
		{
			// Every skill reports the one level given by the level step.
			return level;
		}

		@Override
		public ItemComposition getItemDefinition(int itemId)
		{
			return items.get(itemId);
		}
	};

	/** Loads and starts the plugin as the client does. */
	EssentialsPlusExample() throws Exception
	{
		// toInstance bindings get their @Inject fields filled when the injector is built, which is
		// how the plugin gets its managers and helpers. Installing the plugin lets Guice use its
		// @Provides config method.
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(EssentialsPlusPlugin.class).toInstance(plugin);
			binder.install(plugin);
		});
		// Registered before startUp so the plugin's bank snapshot sees the first
		// ItemContainerChanged.
		eventBus.register(plugin);
		plugin.startUp();
	}

	void stop() throws Exception
	{
		plugin.shutDown();
		eventBus.unregister(plugin);
	}

	/** Applies one scenario step to the game. */
	void step(String line) throws Exception
	{
		String step = line.trim();
		String[] words = step.split("\\s+");
		// Bank open and bank closed are matched as whole steps so they are not taken as bank
		// contents; every other step is chosen by its first word.
		switch (step.matches("bank (open|closed)") ? step : words[0])
		{
			case "player":
				location = new WorldPoint(number(words[1]), number(words[2]), number(words[3]));
				break;
			case "tick":
				// The count rises before posting, so GameTick handlers read the new tick.
				tick++;
				eventBus.post(new GameTick());
				break;
			case "level":
				level = number(words[1]);
				break;
			case "varbit":
				varbits.put(number(words[1]), number(words[2]));
				break;
			case "object":
				SceneObject object = new SceneObject(number(words[1]), number(words[2]), number(words[3]));
				// Added before the spawn event so a scene sweep during handling already finds it.
				objects.add(object);
				eventBus.post(new GameObjectSpawned(object));
				break;
			case "despawn":
				// Removes the first object with that id; with no match, orElseThrow throws and
				// main reports the line.
				SceneObject gone = objects.stream().filter(o -> o.id == number(words[1])).findFirst().orElseThrow();
				objects.remove(gone);
				eventBus.post(new GameObjectDespawned(gone));
				break;
			case "loading":
				// A loading screen followed by the return to logged in, in the order the client
				// posts them.
				eventBus.post(new GameStateChanged(GameState.LOADING));
				eventBus.post(new GameStateChanged(GameState.LOGGED_IN));
				break;
			// Both read ID QTY pairs; a bare inventory step still posts an empty container, which
			// clears it.
			case "inventory":
			case "bank":
				// A bank with no items is no bank loaded, as after logging in: nothing is posted.
				if (step.equals("bank")) containers.remove(BANK);
				else setContainer(words[0].equals("bank") ? BANK : INVENTORY, words, 2);
				break;
			case "equipment":
				// Equipment lists ids alone, each with quantity 1, as in equipment 9796.
				setContainer(EQUIPMENT, words, 1);
				break;
			case "bank open":
			case "bank closed":
				bankOpen = words[1].equals("open");
				break;
			case "item":
				int base = number(words[2]);
				// For example, item 448 447 makes 448 report base 447.
				boolean placeholder = words.length > 3 && words[3].equals("placeholder");
				items.put(number(words[1]), new ItemComposition()
				{
					@Override
					public int getPlaceholderTemplateId()
					{
						return placeholder ? PLACEHOLDER_TEMPLATE : -1;
					}

					@Override
					public int getBaseId()
					{
						return base;
					}
				});
				break;
			case "chat":
				// Drops the leading "chat " and posts the rest unchanged as the message.
				eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, step.substring(5)));
				break;
			case "menu":
				eventBus.post(new MenuOptionClicked(words[1], number(words[2])));
				break;
			case "config":
				// Stores the single word after the key as the raw value, e.g. #FF0000.
				configManager.setConfiguration(EssentialsPlusConfig.GROUP, words[1], words[2]);
				break;
			case "render":
				File file = new File(words[1]);
				// Creates missing parent folders so a path such as out/frame.png can be written.
				file.getAbsoluteFile().getParentFile().mkdirs();
				ImageIO.write(render(), "png", file);
				System.out.println(file.getPath());
				break;
			default:
				throw new IllegalArgumentException("unknown step " + words[0]);
		}
	}

	/**
	 * Fills a container from the words after the first: ID QTY pairs, or IDs alone with a quantity
	 * of one when perItem is 1. ID*N fills N slots with that item.
	 */
	private void setContainer(int containerId, String[] words, int perItem)
	{
		// With pairs, the words after the first must come in twos: "12019 1 447*27 1" passes,
		// "12019" alone throws.
		if ((words.length - 1) % perItem != 0) throw new IllegalArgumentException("an ID without its QTY");
		List<Item> list = new ArrayList<>();
		for (int i = 1; i < words.length; i += perItem)
		{
			// The ID*N form repeats the slot: 447*27 with quantity 1 makes 27 slots of one ore
			// each.
			String[] idTimes = words[i].split("\\*");
			for (int n = idTimes.length > 1 ? number(idTimes[1]) : 1; n > 0; n--)
				list.add(new Item(number(idTimes[0]), perItem == 2 ? number(words[i + 1]) : 1));
		}
		Item[] array = list.toArray(new Item[0]);
		ItemContainer container = new ItemContainer()
		{
			@Override
			public Item[] getItems()
			{
				return array;
			}

			@Override
			public int size()
			{
				return array.length;
			}
		};
		// Stored before posting, so handlers that call getItemContainer during the event see the
		// new contents.
		containers.put(containerId, container);
		eventBus.post(new ItemContainerChanged(containerId, container));
	}

	/**
	 * One frame: the objects as grey boxes, the inventory's 28 slots (interface 149, or 15 beside
	 * the open bank) and the open bank's slots (interface 12), then every overlay.
	 */
	BufferedImage render()
	{
		// The tests compare pixels with this 0x3E3529 background to tell marked edges from
		// unmarked ones.
		BufferedImage image = new BufferedImage(760, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x3E3529));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setFont(g.getFont().deriveFont(10f));
		for (SceneObject object : objects)
		{
			g.setColor(Color.GRAY);
			g.fill(object.box);
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf(object.id), object.x - 15, object.y + 5);
		}
		// Cleared so the overlays see only this frame's slots.
		overlayManager.getItemWidgets().clear();
		// The inventory always shows 28 slots in 4 columns from x 580, as group 15 beside an open
		// bank and 149 otherwise.
		slots(g, bankOpen ? 15 : 149, INVENTORY, 28, 4, 580);
		// A minimum of 0 means the bank draws only the slots it has, in 8 columns from x 230.
		if (bankOpen) slots(g, 12, BANK, 0, 8, 230);
		// Cleared before the overlays draw, so labels from earlier frames do not linger.
		labels.clear();
		for (Overlay overlay : overlayManager.getOverlays()) overlay.render(g);
		g.dispose();
		return image;
	}

	/** Draws at least minSlots slots of a container, and hands its items to the overlays. */
	private void slots(Graphics2D g, int group, int containerId, int minSlots, int columns, int left)
	{
		ItemContainer container = containers.get(containerId);
		Item[] items = container == null ? new Item[0] : container.getItems();
		Widget widget = widget(group << 16, false);
		for (int i = 0; i < Math.max(minSlots, items.length); i++)
		{
			// Slot 5 in 4 columns lands at x 622, y 76.
			Rectangle bounds = new Rectangle(left + i % columns * 42, 40 + i / columns * 36, 36, 32);
			g.setColor(Color.DARK_GRAY);
			g.fill(bounds);
			// Empty slots are drawn but not given to the overlays.
			if (i >= items.length) continue;
			g.setColor(Color.WHITE);
			g.drawString(String.valueOf(items[i].getId()), bounds.x + 2, bounds.y + 20);
			overlayManager.getItemWidgets().add(new WidgetItem(items[i].getId(), widget, bounds));
		}
	}

	private static Widget widget(int id, boolean hidden)
	{
		return new Widget()
		{
			@Override
			public int getId()
			{
				return id;
			}

			@Override
			public boolean isHidden()
			{
				return hidden;
			}
		};
	}

	/**
	 * A word that is not a number throws NumberFormatException, which main reports with its line.
	 */
	private static int number(String word)
	{
		return Integer.parseInt(word);
	}

	/** A game object drawn as a 60 by 60 box around canvas x, y. */
	private final class SceneObject implements GameObject
	{
		final int id;
		final int x;
		final int y;
		final Polygon box;

		SceneObject(int id, int x, int y)
		{
			this.id = id;
			this.x = x;
			this.y = y;
			// The box doubles as the clickbox and the tile outline, so neither is ever null.
			box = new Polygon(new int[]{x - 30, x + 30, x + 30, x - 30}, new int[]{y - 30, y - 30, y + 30, y + 30}, 4);
		}

		@Override
		public int getId()
		{
			return id;
		}

		@Override
		public Shape getClickbox()
		{
			return box;
		}

		@Override
		public Polygon getCanvasTilePoly()
		{
			return box;
		}

		@Override
		public Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset)
		{
			// Records the text for this id; a second call in the same frame replaces it.
			labels.put(id, text);
			// The text is centred on x, zOffset above the box's top; with zOffset 0 at y 320 it
			// starts at y 290.
			return new Point(x - graphics.getFontMetrics().stringWidth(text) / 2, y - 30 - zOffset);
		}
	}

	public static void main(String[] args) throws Exception
	{
		EssentialsPlusExample game = new EssentialsPlusExample();
		List<String> lines = Files.readAllLines(Paths.get(args[0]));
		for (int i = 0; i < lines.size(); i++)
		{
			String line = lines.get(i).trim();
			// Blank lines and lines starting with # are skipped.
			if (line.isEmpty() || line.startsWith("#")) continue;
			try
			{
				game.step(line);
			}
			catch (RuntimeException e)
			{
				// Adds the file name and the 1-based line to any failing step.
				throw new IllegalArgumentException(args[0] + " line " + (i + 1) + ": " + line, e);
			}
		}
		// Shuts the plugin down once the last step has run.
		game.stop();
	}
}
